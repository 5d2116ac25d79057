// Stand-in for the JavaStruct library (package struct), which no Maven registry serves: the
// annotation that gives a field its place in a packed byte struct. Only the members the app uses.
package struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StructField {
    int order();
}
