/*
 * Builder for a cube block drawn with one texture per relative side. Set the appearance, shared
 * faces and particle side first, then call build, which reads them. build registers an oriented
 * variant for every state through the provider, plus an item model equal to the default state's
 * model. Models are named after the appearance folder: one upright model, and a model turned
 * around the front only when a pose needs it.
 */
package com.ixvovia.beyonddimensions.datagen.util;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.common.machine.RelativeSide;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelFile;

public final class SixFacedBlock {
    private final BDBlockStateProvider provider;
    private final Block block;
    private final String id;
    /**
     * Sides listed here use the given texture for every appearance instead of the per-appearance
     * file.
     */
    private final Map<RelativeSide, ResourceLocation> shared = new EnumMap<>(RelativeSide.class);
    /**
     * The default gives every state the empty name, so all states share the single model
     * block/<id>.
     */
    private Function<BlockState, String> appearance = state -> "";
    private RelativeSide particle = RelativeSide.FRONT;

    SixFacedBlock(BDBlockStateProvider provider, Block block) {
        this.provider = provider;
        this.block = block;
        this.id = BuiltInRegistries.BLOCK.getKey(block).getPath();
    }

    /** 按方块状态给出外观名，对应贴图子目录；空字符串表示默认外观。 */
    public SixFacedBlock appearance(Function<BlockState, String> name) {
        this.appearance = name;
        return this;
    }

    /** 这一面使用所有外观共用的贴图。 */
    public SixFacedBlock face(RelativeSide side, ResourceLocation texture) {
        shared.put(side, texture);
        return this;
    }

    /** 粒子贴图取自哪一面，默认正面。 */
    public SixFacedBlock particle(RelativeSide side) {
        this.particle = side;
        return this;
    }

    public void build() {
        // 每种外观各生成一份正放模型和一份绕前面转过的模型，按需生成并缓存。
        Map<String, ModelFile> models = new HashMap<>();
        // Keyed by appearance name, so states with the same look reuse one model instead of
        // building it again.
        Map<String, ModelFile> spun = new HashMap<>();
        provider.orientedBlock(block,
                state -> models.computeIfAbsent(appearance.apply(state), this::model),
                state -> spun.computeIfAbsent(appearance.apply(state), this::spunModel));
        // The default state's appearance is normally already cached from the variant pass, so the
        // item reuses that model.
        provider.simpleBlockItem(block, models.computeIfAbsent(appearance.apply(block.defaultBlockState()), this::model));
    }

    private String folder(String look) {
        // For id foo, look lit gives foo/lit and the empty look gives foo. This path names both
        // the model and the texture folder.
        return look.isEmpty() ? id : id + "/" + look;
    }

    private ResourceLocation texture(String look, RelativeSide side) {
        return shared.getOrDefault(side, provider.modLoc("block/" + folder(look) + "/" + MachineSetting.lowercase(side)));
    }

    private ModelFile model(String look) {
        // cube takes down, up, north, south, east and west in that order. So front lands on north,
        // back on south, left on east and right on west.
        return provider.models().cube("block/" + folder(look),
                        texture(look, RelativeSide.BOTTOM),
                        texture(look, RelativeSide.TOP),
                        texture(look, RelativeSide.FRONT),
                        texture(look, RelativeSide.BACK),
                        texture(look, RelativeSide.LEFT),
                        texture(look, RelativeSide.RIGHT))
                .texture("particle", texture(look, particle));
    }

    private ModelFile spunModel(String look) {
        // 绕前面转过的模型：各面贴图按转动后的位置直接写在元素的面上，并带上面内旋转。
        var model = provider.models()
                .withExistingParent("block/" + folder(look) + "_spun", "minecraft:block/block")
                .texture("particle", texture(look, particle));
        for (RelativeSide side : RelativeSide.values()) {
            model.texture(MachineSetting.lowercase(side), texture(look, side));
        }
        // Compared with the upright cube, top moves to west, bottom to east, left to up and right
        // to down, a quarter turn about the north-south axis. Each face also turns its texture a
        // quarter step, and each cullface matches its own face.
        return model.element().face(Direction.NORTH).texture("#front").cullface(Direction.NORTH)
                .rotation(ModelBuilder.FaceRotation.CLOCKWISE_90).end()
                .face(Direction.SOUTH).texture("#back").cullface(Direction.SOUTH)
                .rotation(ModelBuilder.FaceRotation.COUNTERCLOCKWISE_90).end()
                .face(Direction.WEST).texture("#top").cullface(Direction.WEST)
                .rotation(ModelBuilder.FaceRotation.COUNTERCLOCKWISE_90).end()
                .face(Direction.DOWN).texture("#right").cullface(Direction.DOWN)
                .rotation(ModelBuilder.FaceRotation.COUNTERCLOCKWISE_90).end()
                .face(Direction.EAST).texture("#bottom").cullface(Direction.EAST)
                .rotation(ModelBuilder.FaceRotation.COUNTERCLOCKWISE_90).end()
                .face(Direction.UP).texture("#left").cullface(Direction.UP)
                .rotation(ModelBuilder.FaceRotation.COUNTERCLOCKWISE_90).end()
                .end();
    }
}
