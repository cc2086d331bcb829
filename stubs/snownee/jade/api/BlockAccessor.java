// Stand-in for Jade's BlockAccessor: the block looked at, on one side, with the data the server's providers sent.
package snownee.jade.api;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Base64;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class BlockAccessor {
    private final Level level;
    private final BlockPos pos;
    private final CompoundTag serverData;
    private final boolean showDetails;

    public BlockAccessor(Level level, BlockPos pos, CompoundTag serverData, boolean showDetails) {
        this.level = level;
        this.pos = pos;
        this.serverData = serverData;
        this.showDetails = showDetails;
    }

    public BlockEntity getBlockEntity() {
        return level.getBlockEntity(pos);
    }

    public CompoundTag getServerData() {
        return serverData;
    }

    public boolean showDetails() {
        return showDetails;
    }

    public <D> Tag encodeAsNbt(StreamCodec<RegistryFriendlyByteBuf, D> codec, D value) {
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        codec.encode(buf, value);
        return StringTag.valueOf(Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(buf)));
    }

    public <D> Optional<D> decodeFromNbt(StreamCodec<RegistryFriendlyByteBuf, D> codec, Tag tag) {
        var bytes = Base64.getDecoder().decode(tag.getAsString());
        // A tag that does not decode throws here, unlike Jade, which returns an empty Optional.
        return Optional.of(codec.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), level.registryAccess())));
    }
}
