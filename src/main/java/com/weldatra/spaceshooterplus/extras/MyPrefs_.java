/*
 * Typed access to the private SharedPreferences file "MyPrefs", mirroring the keys declared in
 * MyPrefs. Read methods return field objects bound to a key and its default (false or 0), and
 * their get and put read and write that key. edit() instead returns a MyPrefsEditor_ whose fields
 * collect several changes on one editor before they are applied together. Reader and editor
 * methods address the same stored entries by key string, so a key must be spelled identically in
 * both.
 */
package com.weldatra.spaceshooterplus.extras;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class MyPrefs_ extends SharedPreferencesHelper {
        /**
         * MODE_PRIVATE restricts the file to this app. Every MyPrefs_ built from any context opens
         * the same file by name, so separate instances see the same state.
         */
        public MyPrefs_(Context context) {
                super(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
        }

        /**
         * Each call creates a new editor over the same preferences. Changes chained on it stay
         * pending until that editor is applied.
         */
        public MyPrefsEditor_ edit() {
                return new MyPrefsEditor_(getSharedPreferences());
        }

        /**
         * get returns the default false while the key has never been written, so on first run
         * every level after the first is locked.
         */
        public BooleanPrefField isLevel1Complete() {
                return booleanField("isLevel1Complete", false);
        }

        public BooleanPrefField isLevel2Complete() {
                return booleanField("isLevel2Complete", false);
        }

        public BooleanPrefField isLevel3Complete() {
                return booleanField("isLevel3Complete", false);
        }

        public BooleanPrefField isLevel4Complete() {
                return booleanField("isLevel4Complete", false);
        }

        public BooleanPrefField isLevel5Complete() {
                return booleanField("isLevel5Complete", false);
        }

        /**
         * Scores default to 0, so any positive score beats the stored best of a level that has not
         * been played.
         */
        public IntPrefField scoreLevel1() {
                return intField("scoreLevel1", 0);
        }

        public IntPrefField scoreLevel2() {
                return intField("scoreLevel2", 0);
        }

        public IntPrefField scoreLevel3() {
                return intField("scoreLevel3", 0);
        }

        public IntPrefField scoreLevel4() {
                return intField("scoreLevel4", 0);
        }

        public IntPrefField scoreLevel5() {
                return intField("scoreLevel5", 0);
        }

        public IntPrefField scoreLevel6() {
                return intField("scoreLevel6", 0);
        }

        /**
         * Editor counterpart. Each method returns a field typed with this class so calls can
         * chain, for example edit().scoreLevel1().put(5).isLevel1Complete().put(true).apply().
         */
        public static final class MyPrefsEditor_ extends EditorHelper<MyPrefsEditor_> {
                /**
                 * Package-private, so editors are obtained only through edit().
                 */
                MyPrefsEditor_(SharedPreferences sharedPreferences) {
                        super(sharedPreferences);
                }

                public BooleanPrefEditorField<MyPrefsEditor_> isLevel1Complete() {
                        return booleanField("isLevel1Complete");
                }

                public BooleanPrefEditorField<MyPrefsEditor_> isLevel2Complete() {
                        return booleanField("isLevel2Complete");
                }

                public BooleanPrefEditorField<MyPrefsEditor_> isLevel3Complete() {
                        return booleanField("isLevel3Complete");
                }

                public BooleanPrefEditorField<MyPrefsEditor_> isLevel4Complete() {
                        return booleanField("isLevel4Complete");
                }

                public BooleanPrefEditorField<MyPrefsEditor_> isLevel5Complete() {
                        return booleanField("isLevel5Complete");
                }

                public IntPrefEditorField<MyPrefsEditor_> scoreLevel1() {
                        return intField("scoreLevel1");
                }

                public IntPrefEditorField<MyPrefsEditor_> scoreLevel2() {
                        return intField("scoreLevel2");
                }

                public IntPrefEditorField<MyPrefsEditor_> scoreLevel3() {
                        return intField("scoreLevel3");
                }

                public IntPrefEditorField<MyPrefsEditor_> scoreLevel4() {
                        return intField("scoreLevel4");
                }

                public IntPrefEditorField<MyPrefsEditor_> scoreLevel5() {
                        return intField("scoreLevel5");
                }

                public IntPrefEditorField<MyPrefsEditor_> scoreLevel6() {
                        return intField("scoreLevel6");
                }
        }
}
