/*
 * Two scenes for initialization: the application's run and the activity's run.
 */
package com.evdetia.gameshell.sdk

enum class InitializeScene {
    ApplicationRun,
    ActivityRun
}
