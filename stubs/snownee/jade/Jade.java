// Stand-in for the Jade mod: registers the @WailaPlugin classes at common setup; draws the tooltip of the block looked
// at from the server data, the components in priority order, and its item and fluid views unless hidden for its class.
package snownee.jade;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.objectweb.asm.Type;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.ScreenDirection;
import snownee.jade.api.view.HideThingsExtensionProvider;

@Mod("jade")
public class Jade implements IWailaCommonRegistration, IWailaClientRegistration {
    private static final Map<ResourceLocation, Integer> CONFIG = Map.of(JadeIds.UNIVERSAL_ITEM_STORAGE_NORMAL_AMOUNT, 9,
            JadeIds.UNIVERSAL_ITEM_STORAGE_DETAILED_AMOUNT, 54, JadeIds.UNIVERSAL_ITEM_STORAGE_SHOW_NAME_AMOUNT, 5,
            JadeIds.UNIVERSAL_ITEM_STORAGE_ITEMS_PER_LINE, 9);
    private static Jade instance;

    private final List<Map.Entry<IServerDataProvider<BlockAccessor>, Class<?>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<IBlockComponentProvider, Class<?>>> components = new ArrayList<>();
    private final List<Map.Entry<Object, Class<?>>> hidden = new ArrayList<>();

    public Jade(IEventBus modBus, ModContainer container) {
        instance = this;
        modBus.addListener(FMLCommonSetupEvent.class, event -> {
            for (var scanData : ModList.get().getAllScanData()) {
                for (var data : scanData.getAnnotations()) {
                    if (!Type.getType(WailaPlugin.class).equals(data.annotationType())) continue;
                    try {
                        var plugin = (IWailaPlugin) Class.forName(data.memberName()).getDeclaredConstructor().newInstance();
                        plugin.register(this);
                        plugin.registerClient(this);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<?> blockEntity) {
        dataProviders.add(Map.entry(provider, blockEntity));
    }

    /**
     * The provider is never called here: the entry only keeps the built-in item view off block
     * entities of that class.
     */
    @Override
    public void registerItemStorage(HideThingsExtensionProvider provider, Class<?> blockEntity) {
        hidden.add(Map.entry(Capabilities.ItemHandler.BLOCK, blockEntity));
    }

    @Override
    public void registerFluidStorage(HideThingsExtensionProvider provider, Class<?> blockEntity) {
        hidden.add(Map.entry(Capabilities.FluidHandler.BLOCK, blockEntity));
    }

    /**
     * Recorded like the others, but the overlay draws no energy view, so this entry changes
     * nothing it shows.
     */
    @Override
    public void registerEnergyStorage(HideThingsExtensionProvider provider, Class<?> blockEntity) {
        hidden.add(Map.entry(Capabilities.EnergyStorage.BLOCK, blockEntity));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<?> block) {
        components.add(Map.entry(provider, block));
    }

    /** Draws the tooltip of the block looked at (Shift shows details). */
    public static void renderOverlay(GuiGraphics graphics) {
        var mc = Minecraft.getInstance();
        if (!(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;
        var pos = hit.getBlockPos();
        // Server data always comes from the server's overworld here, whatever dimension the
        // client's player is in.
        var level = ServerLifecycleHooks.getCurrentServer().overworld();
        var client = new BlockAccessor(mc.level, pos, new CompoundTag(), Screen.hasShiftDown());
        var server = new BlockAccessor(level, pos, new CompoundTag(), client.showDetails());
        var be = server.getBlockEntity();
        for (var data : instance.dataProviders) {
            if (data.getValue().isInstance(be) && data.getKey().shouldRequestData(client)) data.getKey().appendServerData(server.getServerData(), server);
        }
        client.getServerData().merge(server.getServerData().copy());
        var tooltip = new Tooltip();
        instance.components.stream().filter(component -> component.getValue().isInstance(mc.level.getBlockState(pos).getBlock()))
                .sorted(Comparator.comparingInt(component -> component.getKey().getDefaultPriority())).forEach(component -> {
                    tooltip.tag = component.getKey().getUid();
                    component.getKey().appendTooltip(tooltip, client, CONFIG::get);
                });
        tooltip.tag = ResourceLocation.fromNamespaceAndPath("jade", "storage");
        for (var capability : List.of(Capabilities.ItemHandler.BLOCK, Capabilities.FluidHandler.BLOCK)) {
            if (instance.hidden.stream().anyMatch(hide -> hide.getKey() == capability && hide.getValue().isInstance(be))) continue;
            Object handler = level.getCapability(capability, pos, null);
            if (handler instanceof IItemHandler items) {
                for (int slot = 0; slot < items.getSlots(); slot++) {
                    var stack = items.getStackInSlot(slot);
                    if (!stack.isEmpty()) tooltip.add(Component.literal(stack.getCount() + "× ").append(stack.getHoverName()));
                }
            } else if (handler instanceof IFluidHandler fluids) {
                for (int tank = 0; tank < fluids.getTanks(); tank++) {
                    var stack = fluids.getFluidInTank(tank);
                    if (!stack.isEmpty()) tooltip.add(Component.literal(stack.getAmount() + " mB ").append(stack.getHoverName()));
                }
            }
        }
        float y = 0;
        for (var line : tooltip.lines) {
            float x = 0;
            float height = 0;
            for (var element : line.elements()) {
                var size = element.getSize();
                element.render(graphics, x + element.getTranslation().x, y + element.getTranslation().y, x + size.x, y + size.y);
                x += size.x;
                height = Math.max(height, size.y);
            }
            y += height + tooltip.margins.getOrDefault(line, 2);
        }
    }

    private record Line(ResourceLocation tag, List<IElement> elements) {
    }

    private static final class Tooltip implements ITooltip {
        final List<Line> lines = new ArrayList<>();
        final Map<Line, Integer> margins = new IdentityHashMap<>();
        ResourceLocation tag;

        @Override
        public void add(Component text) {
            add(List.of(IElementHelper.get().text(text)));
        }

        @Override
        public void add(List<IElement> line) {
            lines.add(new Line(tag, line));
        }

        /**
         * The side is ignored: the margin becomes the gap drawn under that line in place of the
         * default 2, and a negative index counts from the end, so -1 is the last line.
         */
        @Override
        public void setLineMargin(int index, ScreenDirection side, int margin) {
            margins.put(lines.get(index < 0 ? lines.size() + index : index), margin);
        }

        @Override
        public void remove(ResourceLocation tag) {
            lines.removeIf(line -> line.tag().equals(tag));
        }
    }
}
