/*
 * Tracks a per-tick stored-energy reading. record derives each tick's change, keeps the last 20
 * changes for recentRate, and every 10 ticks closes a bar in a 64-slot ring holding the summed
 * change and the closing reading. bars copies that ring oldest first and caches the copy until
 * another bar completes.
 */
package com.ixvovia.beyonddimensions.common.menu.state;

import java.util.Arrays;

public final class EnergyHistory {

	public static final int BARS = 64;
	public static final int BAR_TICKS = 10;
	private static final int RECENT_TICKS = 20;

	private final long[] flows = new long[BARS];
	private final long[] stored = new long[BARS];
	private int head;
	private int count;
	private long completed;
	private long barFlow;
	private int barTicks;
	private final long[] recent = new long[RECENT_TICKS];
	private int recentCount;
	private long ticks;
	private long last;
	private boolean sampled;
	private Bars snapshot = Bars.EMPTY;
	private long snapshotCompleted;

	public record Bars(long[] flows, long[] stored) {

		public static final Bars EMPTY = new Bars(new long[0], new long[0]);

		@Override
		public boolean equals(Object other) {
			return other instanceof Bars bars
					&& Arrays.equals(flows, bars.flows)
					&& Arrays.equals(stored, bars.stored);
		}

		@Override
		public int hashCode() {
			return 31 * Arrays.hashCode(flows) + Arrays.hashCode(stored);
		}
	}

	public void record(long now) {
		// The first sample has no earlier reading, so its change counts as 0; later differences
		// clamp at the long limits instead of wrapping.
		long change = sampled ? saturatedSubtract(now, last) : 0;
		last = now;
		sampled = true;
		// Slot order in this ring is irrelevant because recentRate only averages its filled slots.
		recent[(int) (ticks++ % RECENT_TICKS)] = change;
		recentCount = Math.min(recentCount + 1, RECENT_TICKS);
		barFlow = saturatedAdd(barFlow, change);
		if (++barTicks < BAR_TICKS) {
			return;
		}
		flows[head] = barFlow;
		stored[head] = now;
		head = (head + 1) % BARS;
		count = Math.min(count + 1, BARS);
		completed++;
		barFlow = 0;
		barTicks = 0;
	}

	public double recentRate() {
		if (recentCount == 0) {
			return 0;
		}
		double sum = 0;
		for (int i = 0; i < recentCount; i++) {
			sum += recent[i];
		}
		return sum / recentCount;
	}

	public Bars bars() {
		// The copy is rebuilt only when a bar has completed since the last call, so calls in
		// between return the same instance.
		if (snapshotCompleted != completed) {
			long[] flowBars = new long[count];
			long[] storedBars = new long[count];
			// Copy the ring buffer out oldest bar first
			for (int i = 0; i < count; i++) {
				// With head 3 and count 64, the first index is floorMod(-61, 64) = 3, the oldest
				// slot.
				int index = Math.floorMod(head - count + i, BARS);
				flowBars[i] = flows[index];
				storedBars[i] = stored[index];
			}
			snapshot = new Bars(flowBars, storedBars);
			snapshotCompleted = completed;
		}
		return snapshot;
	}

	private static long saturatedAdd(long a, long b) {
		long sum = a + b;
		// Overflow occurred only if the sum's sign differs from both operands' signs; the clamp
		// then follows a's sign.
		if (((a ^ sum) & (b ^ sum)) < 0) {
			return a < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
		}
		return sum;
	}

	private static long saturatedSubtract(long a, long b) {
		long difference = a - b;
		// Overflow occurred only if a and b differ in sign and the result's sign differs from a's.
		if (((a ^ b) & (a ^ difference)) < 0) {
			return a < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
		}
		return difference;
	}
}
