/*
 * Maven coordinates for the Android and Kotlin Gradle plugins.
 */
package com.cynelia.library

//这里面存放apply plugin的配置
object BuildPlugins {
    const val androidGradle = "com.android.tools.build:gradle:3.5.2"
    const val kotlinGradle = "org.jetbrains.kotlin:kotlin-gradle-plugin:1.3.61"
}
