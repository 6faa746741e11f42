// Stand-in for the Android SDK's androidx.annotation.RecentlyNonNull, which the Mobile Ads SDK pieces use:
// the SDK's android.jar carries it, Robolectric's android-all and androidx.annotation do not.
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface RecentlyNonNull {
}
