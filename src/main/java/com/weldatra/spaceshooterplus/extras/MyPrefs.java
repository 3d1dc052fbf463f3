/*
 * Declares the saved game progress for the AndroidAnnotations shared-preference generator: a
 * completion flag for levels one to five and a best score for each of six levels, defaulting to
 * false and zero. Level N's flag unlocks level N+1 in the level selector, so level six needs no
 * flag.
 */
package com.weldatra.spaceshooterplus.extras;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface MyPrefs {
        @DefaultBoolean(false)
        boolean isLevel1Complete();

        @DefaultBoolean(false)
        boolean isLevel2Complete();

        @DefaultBoolean(false)
        boolean isLevel3Complete();

        @DefaultBoolean(false)
        boolean isLevel4Complete();

        @DefaultBoolean(false)
        boolean isLevel5Complete();

        @DefaultInt(0)
        int scoreLevel1();

        @DefaultInt(0)
        int scoreLevel2();

        @DefaultInt(0)
        int scoreLevel3();

        @DefaultInt(0)
        int scoreLevel4();

        @DefaultInt(0)
        int scoreLevel5();

        @DefaultInt(0)
        int scoreLevel6();
}
