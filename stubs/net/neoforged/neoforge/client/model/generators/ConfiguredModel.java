// Stand-in for NeoForge's ConfiguredModel: a model as a blockstate variant uses it, with its turns about x and y.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

public record ConfiguredModel(JsonObject json) {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final JsonObject json = new JsonObject();

        public Builder modelFile(ModelFile model) {
            json.addProperty("model", model.getLocation().toString());
            return this;
        }

        /** Degrees; none is left out. */
        public Builder rotationX(int degrees) {
            // Any angle is kept; NeoForge rejects all but 0, 90, 180 and 270.
            if (degrees != 0) {
                json.addProperty("x", degrees);
            }
            return this;
        }

        public Builder rotationY(int degrees) {
            if (degrees != 0) {
                json.addProperty("y", degrees);
            }
            return this;
        }

        public ConfiguredModel[] build() {
            return new ConfiguredModel[]{new ConfiguredModel(json)};
        }
    }
}
