/*
 * Sends check-mark drawable reads and tint changes on a CheckedTextView to the platform API when
 * the running SDK level has it, and to a fallback otherwise. Calls to newer methods sit in nested
 * classes marked @RequiresApi. The public static methods choose among these classes by
 * Build.VERSION.SDK_INT.
 */
package com.zenletor.videos.data;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;

public final class CheckedTextViewCompat {

    /**
     * Called only from getCheckMarkDrawable when SDK_INT is at least 16, where the platform getter
     * exists.
     */
    @RequiresApi(16)
    public static class CheckMarkDrawableApi16 {
        public static Drawable getCheckMarkDrawable(CheckedTextView checkedTextView) {
            return checkedTextView.getCheckMarkDrawable();
        }
    }

    /**
     * Called only from the tint setters below when SDK_INT is at least 21.
     */
    @RequiresApi(21)
    public static class CheckMarkTintApi21 {
        public static void setCheckMarkTintList(CheckedTextView checkedTextView, ColorStateList colorStateList) {
            checkedTextView.setCheckMarkTintList(colorStateList);
        }

        public static void setCheckMarkTintMode(CheckedTextView checkedTextView, PorterDuff.Mode mode) {
            checkedTextView.setCheckMarkTintMode(mode);
        }
    }

    // Reads the private drawable field on platforms without a public getter
    public static class CheckMarkDrawableReflection {
        /**
         * Looked up once and shared by every call; null when the lookup failed or when a read was
         * later refused.
         */
        public static Field checkMarkDrawableField;
        /**
         * Set after the first lookup whether it succeeded or not, so a missing field is never
         * searched for again.
         */
        public static boolean fetchedField;

        public static Drawable getCheckMarkDrawable(CheckedTextView checkedTextView) {
            if (!fetchedField) {
                try {
                    checkMarkDrawableField = CheckedTextView.class.getDeclaredField("mCheckMarkDrawable");
                    // Without this, get would throw IllegalAccessException on the private field.
                    checkMarkDrawableField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }
                fetchedField = true;
            }
            if (checkMarkDrawableField != null) {
                try {
                    return (Drawable) checkMarkDrawableField.get(checkedTextView);
                } catch (IllegalAccessException e) {
                    // Since fetchedField stays true and no new lookup happens, clearing the field
                    // makes every later call return null at once.
                    checkMarkDrawableField = null;
                }
            }
            // Returned when the field is absent or unreadable, so callers must handle a null
            // drawable.
            return null;
        }
    }

    @Nullable
    public static Drawable getCheckMarkDrawable(@NonNull CheckedTextView checkedTextView) {
        if (Build.VERSION.SDK_INT >= 16) {
            return CheckMarkDrawableApi16.getCheckMarkDrawable(checkedTextView);
        }
        return CheckMarkDrawableReflection.getCheckMarkDrawable(checkedTextView);
    }

    /**
     * Below API 21 the tint is applied only when the view implements CheckMarkTintTarget; any
     * other view is left as it is without error.
     */
    public static void setCheckMarkTintList(@NonNull CheckedTextView checkedTextView, @Nullable ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= 21) {
            CheckMarkTintApi21.setCheckMarkTintList(checkedTextView, colorStateList);
        } else if (checkedTextView instanceof CheckMarkTintTarget) {
            ((CheckMarkTintTarget) checkedTextView).setSupportCheckMarkTintList(colorStateList);
        }
    }

    /**
     * Uses the same version split as setCheckMarkTintList; a null mode is passed through as given.
     */
    public static void setCheckMarkTintMode(@NonNull CheckedTextView checkedTextView, @Nullable PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= 21) {
            CheckMarkTintApi21.setCheckMarkTintMode(checkedTextView, mode);
        } else if (checkedTextView instanceof CheckMarkTintTarget) {
            ((CheckMarkTintTarget) checkedTextView).setSupportCheckMarkTintMode(mode);
        }
    }
}
