// Stand-in for DataFixerUpper's Type: the data-fixer type a block-entity type may name (the mod passes none).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
