// Stand-in for NeoForge's ModelBuilder: a generated model's parent, textures and elements, written as model JSON. A
// texture that the run's resources do not hold fails at once, naming it.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    protected final ExistingFileHelper existingFileHelper;
    private final JsonObject json = new JsonObject();
    private final JsonObject textures = new JsonObject();
    private final JsonArray elements = new JsonArray();

    protected ModelBuilder(ResourceLocation location, ExistingFileHelper existingFileHelper) {
        super(location);
        this.existingFileHelper = existingFileHelper;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T parent(ModelFile parent) {
        json.addProperty("parent", parent.getLocation().toString());
        return self();
    }

    public T texture(String key, ResourceLocation texture) {
        if (!existingFileHelper.exists(texture, ".png", "textures")) {
            throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        }
        textures.addProperty(key, texture.toString());
        return self();
    }

    public ElementBuilder element() {
        return new ElementBuilder();
    }

    JsonObject toJson() {
        if (!textures.isEmpty()) {
            json.add("textures", textures);
        }
        if (!elements.isEmpty()) {
            json.add("elements", elements);
        }
        return json;
    }

    /** A face's texture turn, in degrees clockwise. */
    public enum FaceRotation {
        ZERO, CLOCKWISE_90, UPSIDE_DOWN, COUNTERCLOCKWISE_90
    }

    /** A full-block cube element and its faces. */
    public class ElementBuilder {
        private final JsonObject faces = new JsonObject();

        ElementBuilder() {
            JsonObject element = JsonParser.parseString("{\"from\": [0, 0, 0], \"to\": [16, 16, 16]}").getAsJsonObject();
            element.add("faces", faces);
            elements.add(element);
        }

        public FaceBuilder face(Direction direction) {
            JsonObject face = new JsonObject();
            // Asking again for a face starts it afresh here, dropping what was set on it, while
            // NeoForge hands back the same face builder.
            faces.add(direction.getSerializedName(), face);
            return new FaceBuilder(face);
        }

        public T end() {
            return self();
        }

        /**
         * A face left without a texture is written as it is here, while NeoForge fails when it
         * writes such a face.
         */
        public class FaceBuilder {
            private final JsonObject face;

            FaceBuilder(JsonObject face) {
                this.face = face;
            }

            public FaceBuilder texture(String texture) {
                face.addProperty("texture", texture);
                return this;
            }

            public FaceBuilder cullface(Direction side) {
                face.addProperty("cullface", side.getSerializedName());
                return this;
            }

            public FaceBuilder rotation(FaceRotation rotation) {
                face.addProperty("rotation", rotation.ordinal() * 90);
                return this;
            }

            public ElementBuilder end() {
                return ElementBuilder.this;
            }
        }
    }
}
