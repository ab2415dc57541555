/*
 * The tests expect the version as text, or an empty result without ApplicationInfo.
 */
package components;

import android.content.Context;

/** Reads a value from an Android context. */
public interface ContextValueExtractor {

    String getTargetSdk(Context context);
}
