/*
 * Builds a tabbed window whose rail and settings tabs flip one boolean, with a main page holding a
 * counting chip and a separate settings page. The clicks go main, settings tab, main, main tab,
 * main. The names with bounds are read after switching, and the click count shows which clicks on
 * main landed.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.compixel.ui.ore.display.OreText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Rail tabs switch pages: the open tab's page is laid out, the main page is kept but takes no room while hidden. */
class BdTabbedWindowTest {
    @Test
    fun switchesPages() {
        var settings by mutableStateOf(false)
        var clicks = 0
        val s = KitScene {
            BdScreenFrame {
                BdTabbedWindow(
                    Modifier.width(150.dp),
                    header = { BdHeader(null, "Window", {}) },
                    rail = { at("mainTab") { BdRailTab("Main", BdIcons.main, !settings) { settings = false } } },
                    settings = { at("settingsTab") { BdRailTab("Settings", BdIcons.settings, settings) { settings = true } } },
                ) {
                    BdMainPage(!settings) { at("main") { BdChip({ clicks++ }) { OreText("Main page") } } }
                    BdTabPage(settings) { at("settings") { OreText("Settings page") } }
                }
            }
        }
        s.click("main")
        s.click("settingsTab")
        // Read while the settings page is open: settings has been laid out, and main still has
        // bounds because bounds entries are never removed.
        val shown = s.bounds.keys.toSet()
        s.click("main")                        // hidden: the click does not reach it
        s.click("mainTab")
        s.click("main")
        // Only two clicks are counted, the first and the last; the click made while settings was
        // open is lost.
        assertEquals(listOf(setOf("mainTab", "settingsTab", "main", "settings"), 2), listOf(shown, clicks))
    }
}
