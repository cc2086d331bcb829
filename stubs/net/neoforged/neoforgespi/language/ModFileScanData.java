// Stand-in for NeoForge's ModFileScanData: the run-time annotations on the scanned classes, with their values.
package net.neoforged.neoforgespi.language;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.Type;

public class ModFileScanData {
    private final Set<AnnotationData> annotations = new LinkedHashSet<>();

    public ModFileScanData(List<Class<?>> classes) {
        for (Class<?> type : classes) {
            try {
                // Only class annotations kept at run time are read here; NeoForge's scan reads the
                // bytecode, so it also records field and method annotations.
                for (Annotation annotation : type.getDeclaredAnnotations()) {
                    Map<String, Object> values = new LinkedHashMap<>();
                    for (Method member : annotation.annotationType().getDeclaredMethods()) {
                        values.put(member.getName(), member.invoke(annotation));
                    }
                    annotations.add(new AnnotationData(Type.getType(annotation.annotationType()), type.getName(), values));
                }
            } catch (ReflectiveOperationException | LinkageError unreadable) {
                // Not scanned, as a class the scanner cannot parse.
            }
        }
    }

    public Set<AnnotationData> getAnnotations() {
        return annotations;
    }

    public record AnnotationData(Type annotationType, String memberName, Map<String, Object> annotationData) {
    }
}
