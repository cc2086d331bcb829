package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

import com.mojang.logging.LogUtils;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The registry of storage rules for network storages: insert rules and extract rules, each kind kept in its own ordered list.
 * Rules are registered either for one exact resource or for every resource a matcher accepts.
 */
public final class UnifiedStorageRules {
    /**
     * Both kinds use one global registry; Rules guards the writes, and volatile fields let readers
     * see the latest snapshot without a lock.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Where a rule is placed in its kind's order: first, last, or before or after a registered rule id.
     */
    public sealed interface Placement {
    }

    private record First() implements Placement {
    }

    private record Last() implements Placement {
    }

    private record Before(ResourceLocation id) implements Placement {
    }

    private record After(ResourceLocation id) implements Placement {
    }

    /**
     * Places the rule at the front of the order.
     */
    public static Placement first() {
        return new First();
    }

    /**
     * Places the rule at the end of the order.
     */
    public static Placement last() {
        return new Last();
    }

    /**
     * Places the rule directly before the given rule.
     */
    public static Placement before(ResourceLocation id) {
        return new Before(Objects.requireNonNull(id));
    }

    /**
     * Places the rule directly after the given rule.
     */
    public static Placement after(ResourceLocation id) {
        return new After(Objects.requireNonNull(id));
    }

    /**
     * One registered rule.
     */
    private static final class Registration<R> {
        final ResourceLocation id;
        /**
         * The resource the rule is registered for; {@code null} for matcher rules.
         */
        @Nullable
        final IStackKey<?> key;
        /**
         * The matcher of a conditional rule; {@code null} for single-resource rules.
         */
        @Nullable
        final Predicate<IStackKey<?>> matcher;
        final R rule;
        /**
         * Whether a failure of this rule was already logged; only the first one is.
         */
        volatile boolean reported;

        Registration(ResourceLocation id, @Nullable IStackKey<?> key, @Nullable Predicate<IStackKey<?>> matcher, R rule) {
            this.id = Objects.requireNonNull(id);
            this.key = key;
            this.matcher = matcher;
            this.rule = Objects.requireNonNull(rule);
        }
    }

    /**
     * A rule in a {@link Table}, with its position in the order.
     */
    public static final class Entry<R> {
        private final Registration<R> registration;
        private final int order;

        private Entry(Registration<R> registration, int order) {
            this.registration = registration;
            this.order = order;
        }

        public ResourceLocation id() {
            return registration.id;
        }

        public R rule() {
            return registration.rule;
        }

        /**
         * Runs the matcher; a throwing matcher is reported and counts as no match.
         */
        private boolean matches(IStackKey<?> key) {
            try {
                // matcher is non-null here, because only conditional entries, which have no key,
                // call matches.
                return registration.matcher.test(key);
            } catch (RuntimeException ex) {
                report("matching " + key, ex);
                return false;
            }
        }

        /**
         * Logs a rule failure together with the stage it happened in; only the first failure of a rule is logged.
         */
        public void report(String stage, Throwable ex) {
            if (registration.reported) return;
            registration.reported = true;
            // The exception is the last argument with no placeholder, so SLF4J logs it as the
            // stack trace.
            LOGGER.error("Storage rule {} failed while {}; later failures of this rule are not logged", registration.id, stage, ex);
        }
    }

    /**
     * An immutable snapshot of one kind's rules, indexed for lookup.
     */
    public static final class Table<R> {
        /**
         * Matcher rules, in order.
         */
        private final List<Entry<R>> conditional = new ArrayList<>();
        private final Map<IStackKey<?>, List<Entry<R>>> exact = new HashMap<>();

        private Table(List<Registration<R>> registrations) {
            for (int i = 0; i < registrations.size(); i++) {
                var registration = registrations.get(i);
                // order is the position in the combined list; it merges exact and matcher rules
                // back into a single order in next().
                var entry = new Entry<>(registration, i);
                // Each exact list is filled in rising order, so the first entry past after is the
                // earliest exact rule.
                if (registration.key != null) exact.computeIfAbsent(registration.key, k -> new ArrayList<>()).add(entry);
                else conditional.add(entry);
            }
        }

        /**
         * The first rule after {@code previous} (or from the start, if {@code null}) that applies to {@code key}, or
         * {@code null} if there is none.
         */
        @Nullable
        public Entry<R> next(IStackKey<?> key, @Nullable Entry<R> previous) {
            int after = previous == null ? -1 : previous.order;
            Entry<R> match = null;
            // Skips the hash lookup when there are no exact rules.
            var exactRules = exact.isEmpty() ? null : exact.get(key);
            if (exactRules != null) {
                for (var entry : exactRules) {
                    if (entry.order > after) {
                        match = entry;
                        break;
                    }
                }
            }
            for (int i = 0; i < conditional.size(); i++) {
                var entry = conditional.get(i);
                if (entry.order <= after) continue;
                // A matcher rule placed after the candidate exact rule cannot win, so matchers
                // further on are not run.
                if (match != null && entry.order > match.order) break; // the exact rule comes first
                if (entry.matches(key)) {
                    match = entry;
                    break;
                }
            }
            // Example: exact rule at order 3, matcher at 1 that matches: the matcher wins. With
            // previous at 1, the exact rule at 3 is returned next.
            return match;
        }
    }

    /**
     * The rules of one kind: the ordered registrations and their table, rebuilt on every change.
     */
    private static final class Rules<R> {
        private final String kind;
        /**
         * Writers swap in new immutable copies; readers grab a whole reference, so they never see
         * a half-built table.
         */
        private volatile List<Registration<R>> registrations = List.of();
        private volatile Table<R> table = new Table<>(List.<Registration<R>>of());

        Rules(String kind) {
            this.kind = kind;
        }

        /**
         * The lock keeps the copy, change and swap of concurrent writers from losing each other's
         * changes.
         */
        synchronized void register(Registration<R> registration, Placement placement) {
            Objects.requireNonNull(placement);
            var next = new ArrayList<>(registrations);
            // Ids must be unique within one kind, whether the rule is exact or matching; an insert
            // and an extract rule may share an id.
            if (indexOf(next, registration.id) >= 0) {
                throw new IllegalStateException("Storage " + kind + " rule " + registration.id + " is already registered");
            }
            int index = switch (placement) {
                case First ignored -> 0;
                case Last ignored -> next.size();
                case Before before -> require(next, registration.id, before.id(), "before");
                // Placing after the last rule gives index size, which add accepts.
                case After after -> require(next, registration.id, after.id(), "after") + 1;
            };
            next.add(index, registration);
            // Both the list and the table are rebuilt, so Entry order numbers are only valid
            // within one table.
            update(next);
        }

        synchronized boolean remove(ResourceLocation id) {
            var next = new ArrayList<>(registrations);
            int index = indexOf(next, id);
            if (index < 0) return false;
            next.remove(index);
            update(next);
            return true;
        }

        private void update(List<Registration<R>> next) {
            // Written before the table; a reader between the two writes can see the new ids
            // together with the old table.
            registrations = List.copyOf(next);
            table = new Table<>(registrations);
        }

        private int require(List<Registration<R>> list, ResourceLocation id, ResourceLocation anchor, String relation) {
            int index = indexOf(list, anchor);
            if (index < 0) {
                throw new IllegalStateException("Cannot register storage " + kind + " rule " + id + " " + relation + " " + anchor
                        + ": no such rule is registered. Registered, in order: " + ids());
            }
            return index;
        }

        private static int indexOf(List<? extends Registration<?>> list, ResourceLocation id) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(id)) return i;
            }
            return -1;
        }

        List<ResourceLocation> ids() {
            return registrations.stream().map(registration -> registration.id).toList();
        }
    }

    private static final Rules<InsertRule> INSERT = new Rules<>("insert");
    private static final Rules<ExtractRule> EXTRACT = new Rules<>("extract");

    private UnifiedStorageRules() {
    }

    /**
     * Registers {@code rule} for inserts of {@code key}, at the end of the order (see {@link #last}).
     *
     * @throws IllegalStateException When the id is already registered for inserts.
     */
    public static void insert(ResourceLocation id, IStackKey<?> key, InsertRule rule) {
        insert(id, key, rule, last());
    }

    /**
     * As {@link #insert(ResourceLocation, IStackKey, InsertRule)} at an explicit place in the order.
     *
     * @throws IllegalStateException When the id is already registered, or an anchor names no registered insert rule.
     */
    public static void insert(ResourceLocation id, IStackKey<?> key, InsertRule rule, Placement placement) {
        INSERT.register(new Registration<>(id, Objects.requireNonNull(key), null, rule), placement);
    }

    /**
     * Registers {@code rule} for inserts of every resource the {@code matcher} accepts, at the end of the order (see {@link #last}).
     *
     * @throws IllegalStateException When the id is already registered for inserts.
     */
    public static void insertMatching(ResourceLocation id, Predicate<IStackKey<?>> matcher, InsertRule rule) {
        insertMatching(id, matcher, rule, last());
    }

    /**
     * As {@link #insertMatching(ResourceLocation, Predicate, InsertRule)} at an explicit place in the order.
     *
     * @throws IllegalStateException When the id is already registered, or an anchor names no registered insert rule.
     */
    public static void insertMatching(ResourceLocation id, Predicate<IStackKey<?>> matcher, InsertRule rule, Placement placement) {
        INSERT.register(new Registration<>(id, null, Objects.requireNonNull(matcher), rule), placement);
    }

    /**
     * Removes an insert rule; reports whether one was registered under the id.
     */
    public static boolean removeInsert(ResourceLocation id) {
        return INSERT.remove(id);
    }

    /**
     * Registers {@code rule} for extracts of {@code key}, at the end of the order (see {@link #last}).
     *
     * @throws IllegalStateException When the id is already registered for extracts.
     */
    public static void extract(ResourceLocation id, IStackKey<?> key, ExtractRule rule) {
        extract(id, key, rule, last());
    }

    /**
     * As {@link #extract(ResourceLocation, IStackKey, ExtractRule)} at an explicit place in the order.
     *
     * @throws IllegalStateException When the id is already registered, or an anchor names no registered extract rule.
     */
    public static void extract(ResourceLocation id, IStackKey<?> key, ExtractRule rule, Placement placement) {
        EXTRACT.register(new Registration<>(id, Objects.requireNonNull(key), null, rule), placement);
    }

    /**
     * Registers {@code rule} for extracts of every resource the {@code matcher} accepts, at the end of the order (see {@link #last}).
     *
     * @throws IllegalStateException When the id is already registered for extracts.
     */
    public static void extractMatching(ResourceLocation id, Predicate<IStackKey<?>> matcher, ExtractRule rule) {
        extractMatching(id, matcher, rule, last());
    }

    /**
     * As {@link #extractMatching(ResourceLocation, Predicate, ExtractRule)} at an explicit place in the order.
     *
     * @throws IllegalStateException When the id is already registered, or an anchor names no registered extract rule.
     */
    public static void extractMatching(ResourceLocation id, Predicate<IStackKey<?>> matcher, ExtractRule rule, Placement placement) {
        EXTRACT.register(new Registration<>(id, null, Objects.requireNonNull(matcher), rule), placement);
    }

    /**
     * Removes an extract rule; reports whether one was registered under the id.
     */
    public static boolean removeExtract(ResourceLocation id) {
        return EXTRACT.remove(id);
    }

    /**
     * The current insert rule ids, in order.
     */
    public static List<ResourceLocation> insertIds() {
        return INSERT.ids();
    }

    /**
     * The current extract rule ids, in order.
     */
    public static List<ResourceLocation> extractIds() {
        return EXTRACT.ids();
    }

    /**
     * The current snapshot of the insert rules.
     */
    public static Table<InsertRule> insertTable() {
        // A snapshot: rules added later do not appear in a table already fetched.
        return INSERT.table;
    }

    public static Table<ExtractRule> extractTable() {
        return EXTRACT.table;
    }
}
