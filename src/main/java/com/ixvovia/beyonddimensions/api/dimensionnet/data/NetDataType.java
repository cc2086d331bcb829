package com.ixvovia.beyonddimensions.api.dimensionnet.data;

import java.util.function.BinaryOperator;
import java.util.function.Supplier;

/**
 * A kind of data a network carries beside its storage, made on first use; when two networks merge, the kept network's
 * data and the absorbed network's data are combined by {@link #merge}.
 */
public final class NetDataType<T> {
    private final Supplier<T> factory;
    private final BinaryOperator<T> merge;

    /**
     * Made only through the builder.
     */
    private NetDataType(Supplier<T> factory, BinaryOperator<T> merge) {
        this.factory = factory;
        this.merge = merge;
    }

    public static <T> Builder<T> builder(Supplier<T> factory) {
        return new Builder<>(factory);
    }

    public T create() {
        return factory.get();
    }

    /**
     * The result replaces the kept network's value; a null result drops the entry.
     */
    public T merge(T kept, T absorbed) {
        return merge.apply(kept, absorbed);
    }

    public static final class Builder<T> {
        private final Supplier<T> factory;
        /** Without a merge, the kept network's data stays. */
        private BinaryOperator<T> merge = (kept, absorbed) -> kept;

        private Builder(Supplier<T> factory) {
            this.factory = factory;
        }

        /**
         * A later call replaces an earlier merge.
         */
        public Builder<T> merge(BinaryOperator<T> merge) {
            this.merge = merge;
            return this;
        }

        public NetDataType<T> build() {
            return new NetDataType<>(factory, merge);
        }
    }
}
