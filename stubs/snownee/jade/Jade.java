// Stand-in for the Jade mod: at common setup it creates the @WailaPlugin classes of the mods' scan data and takes their
// registrations (the client ones too, the host being a client); for the block the client player looks at it asks the
// server's data providers for their data, then lets the tooltip components add their lines in priority order and draws
// the tooltip.
package snownee.jade;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforgespi.language.ModFileScanData;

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
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.ScreenDirection;
import snownee.jade.api.view.IServerExtensionProvider;

@Mod("jade")
public class Jade implements IWailaCommonRegistration, IWailaClientRegistration {
    private static final Map<ResourceLocation, Integer> CONFIG = Map.of(JadeIds.UNIVERSAL_ITEM_STORAGE_NORMAL_AMOUNT, 9,
            JadeIds.UNIVERSAL_ITEM_STORAGE_DETAILED_AMOUNT, 54, JadeIds.UNIVERSAL_ITEM_STORAGE_SHOW_NAME_AMOUNT, 5,
            JadeIds.UNIVERSAL_ITEM_STORAGE_ITEMS_PER_LINE, 9);
    private static Jade instance;

    private record For<P>(P provider, Class<?> type) {
    }

    private final List<For<IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<For<IBlockComponentProvider>> components = new ArrayList<>();
    private final List<For<IServerExtensionProvider<?>>> storages = new ArrayList<>();

    public Jade(IEventBus modBus, ModContainer container) {
        instance = this;
        modBus.addListener(FMLCommonSetupEvent.class, event -> loadPlugins());
    }

    private void loadPlugins() {
        Type plugin = Type.getType(WailaPlugin.class);
        for (ModFileScanData scanData : ModList.get().getAllScanData()) {
            for (ModFileScanData.AnnotationData data : scanData.getAnnotations()) {
                if (!plugin.equals(data.annotationType())) continue;
                try {
                    var created = (IWailaPlugin) Class.forName(data.memberName()).getDeclaredConstructor().newInstance();
                    created.register(this);
                    created.registerClient(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<?> blockEntity) {
        dataProviders.add(new For<>(provider, blockEntity));
    }

    @Override
    public void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<?> blockEntity) {
        storages.add(new For<>(provider, blockEntity));
    }

    @Override
    public void registerFluidStorage(IServerExtensionProvider<FluidStack> provider, Class<?> blockEntity) {
        storages.add(new For<>(provider, blockEntity));
    }

    @Override
    public void registerEnergyStorage(IServerExtensionProvider<Long> provider, Class<?> blockEntity) {
        storages.add(new For<>(provider, blockEntity));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<?> block) {
        components.add(new For<>(provider, block));
    }

    /** Draws the tooltip of the block the client player looks at (Shift shows details); nothing when it looks at none. */
    public static void renderOverlay(GuiGraphics graphics) {
        var mc = Minecraft.getInstance();
        if (!(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;
        var received = new CompoundTag();
        var client = new BlockAccessor(mc.level, hit.getBlockPos(), received, Screen.hasShiftDown());
        var server = new BlockAccessor(ServerLifecycleHooks.getCurrentServer().overworld(), hit.getBlockPos(), new CompoundTag(), client.showDetails());
        // The data request: the server's providers fill the data, which reaches the client as a copy.
        for (var data : instance.dataProviders) {
            if (data.type().isInstance(server.getBlockEntity()) && data.provider().shouldRequestData(client)) {
                data.provider().appendServerData(server.getServerData(), server);
            }
        }
        received.merge(server.getServerData().copy());
        var tooltip = new Tooltip();
        instance.components.stream().filter(component -> component.type().isInstance(client.getBlock()))
                .sorted(Comparator.comparingInt(component -> component.provider().getDefaultPriority()))
                .forEach(component -> {
                    tooltip.tag = component.provider().getUid();
                    component.provider().appendTooltip(tooltip, client, key -> CONFIG.get(key));
                });
        float y = 0;
        for (Line line : tooltip.lines) {
            float x = 0;
            float height = 0;
            for (IElement element : line.elements) {
                var size = element.getSize();
                element.render(graphics, x + element.getTranslation().x, y + element.getTranslation().y, x + size.x, y + size.y);
                x += size.x;
                height = Math.max(height, size.y);
            }
            y += height + line.marginDown;
        }
    }

    private static final class Line {
        final ResourceLocation tag;
        final List<IElement> elements;
        int marginDown = 2;

        Line(ResourceLocation tag, List<IElement> elements) {
            this.tag = tag;
            this.elements = elements;
        }
    }

    private static final class Tooltip implements ITooltip {
        final List<Line> lines = new ArrayList<>();
        ResourceLocation tag;

        @Override
        public void add(Component text) {
            add(List.of(IElementHelper.get().text(text)));
        }

        @Override
        public void add(List<IElement> line) {
            lines.add(new Line(tag, line));
        }

        @Override
        public void setLineMargin(int index, ScreenDirection side, int margin) {
            lines.get(index < 0 ? lines.size() + index : index).marginDown = margin;
        }

        @Override
        public void remove(ResourceLocation tag) {
            lines.removeIf(line -> line.tag.equals(tag));
        }
    }
}
