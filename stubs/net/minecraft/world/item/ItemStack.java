// Stand-in for Minecraft's ItemStack: an item, a count, and the stack's components over the item's defaults.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    /** A stack as its count, then (when not empty) its item id and its component changes, each through its type's codec. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = ByteBufCodecs.VAR_INT.decode(buf);
            if (count <= 0) return EMPTY;
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.STREAM_CODEC.decode(buf)), count);
            Map<DataComponentType<?>, Optional<?>> patch = new HashMap<>();
            for (int i = ByteBufCodecs.VAR_INT.decode(buf); i > 0; i--) {
                DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.STREAM_CODEC.decode(buf));
                patch.put(type, ByteBufCodecs.BOOL.decode(buf) ? Optional.of(type.streamCodec().decode(buf)) : Optional.empty());
            }
            stack.components.applyPatch(patch);
            return stack;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
            if (stack.isEmpty()) return;
            ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.ITEM.getKey(stack.getItem()));
            var patch = stack.components.asPatch();
            ByteBufCodecs.VAR_INT.encode(buf, patch.size());
            patch.forEach((type, value) -> {
                ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
                ByteBufCodecs.BOOL.encode(buf, value.isPresent());
                value.ifPresent(v -> ((StreamCodec) type.streamCodec()).encode(buf, v));
            });
        }
    };

    @Nullable
    private final Item item;
    private final PatchedDataComponentMap components;
    private int count;

    private ItemStack(Void empty) {
        this.item = null;
        this.components = new PatchedDataComponentMap(new Item(new Item.Properties()).components());
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(TagKey<Item> tag) {
        return getTags().anyMatch(tag::equals);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    /**
     * This stub ignores the stack's own components; Minecraft reads the stack's max stack size
     * component, so one stack can differ from its item.
     */
    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean hasCraftingRemainingItem() {
        return getItem().getCraftingRemainingItem() != null;
    }

    public ItemStack getCraftingRemainingItem() {
        return hasCraftingRemainingItem() ? new ItemStack(getItem().getCraftingRemainingItem()) : EMPTY;
    }

    /** Ticks the stack burns as furnace fuel (the stand-in keeps the fuels with the running server's recipes). */
    public int getBurnTime(@Nullable net.minecraft.world.item.crafting.RecipeType<?> recipeType) {
        var server = net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        return server == null ? 0 : server.getRecipeManager().getBurnTime(this);
    }

    public DataComponentMap getComponents() {
        return components;
    }

    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    /** NeoForge's form that takes a registered holder of the component type. */
    @Nullable
    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
        return get(type.get());
    }

    @Nullable
    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, @Nullable T value) {
        return set(type.get(), value);
    }

    /** NeoForge's capability lookup: the handler the stack's item gives for {@code capability}, if any. */
    @Nullable
    public <T> T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, Void> capability) {
        return isEmpty() ? null : capability.getCapability(this);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type);
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return components.set(type, value);
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    /** Takes up to {@code amount} off this stack into a new one. */
    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        // Minecraft's ItemStack first stops a player who may not build, as in adventure mode, and
        // counts the use in statistics; this stub hands straight to the item.
        return getItem().useOn(context);
    }

    public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public void inventoryTick(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmpty()) {
            getItem().inventoryTick(this, level, entity, slot, selected);
        }
    }

    /**
     * This stub ignores a custom name component, which Minecraft's ItemStack shows in place of the
     * item's name.
     */
    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** The tooltip: the name, then the item's own lines. */
    public java.util.List<Component> getTooltipLines(Item.TooltipContext context, @Nullable net.minecraft.world.entity.player.Player player,
            TooltipFlag flag) {
        // Minecraft also adds lines from components such as enchantments and, for an advanced
        // flag, the item id; this stub adds neither.
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return Objects.hash(stack.getItem(), stack.isEmpty() ? 0 : stack.components.hashCode());
    }

    /** The item's tags. */
    public Stream<TagKey<Item>> getTags() {
        return BuiltInRegistries.ITEM.getTags(getItem());
    }

    /** The stack as NBT: id, count, and its component changes through the types' codecs (a removal as an empty tag). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Tag save(HolderLookup.Provider registries) {
        // Minecraft's save throws on an empty stack and marks a removed component with a '!'
        // before its key; this stub writes air with count 0 and the bare key.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag changes = new CompoundTag();
        components.asPatch().forEach((type, value) -> changes.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(),
                value.isPresent() ? (Tag) ((DataComponentType) type).codec().encodeStart(NbtOps.INSTANCE, value.get()).getOrThrow() : new CompoundTag()));
        if (!changes.isEmpty()) tag.put("components", changes);
        return tag;
    }

    /** Reads what {@link #save} wrote; an empty tag or an unknown item gives the empty stack. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = tag.isEmpty() ? null : BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        CompoundTag changes = tag.getCompound("components");
        Map<DataComponentType<?>, Optional<?>> patch = new HashMap<>();
        for (String key : changes.getAllKeys()) {
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            Tag value = changes.get(key);
            patch.put(type, value instanceof CompoundTag c && c.isEmpty() ? Optional.empty()
                    : Optional.of(type.codec().parse(NbtOps.INSTANCE, value).getOrThrow()));
        }
        stack.components.applyPatch(patch);
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
