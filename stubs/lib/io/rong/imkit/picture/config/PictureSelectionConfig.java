/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.picture.config.PictureSelectionConfig (not served by
 * any registry here). The app only declares a field of this type and never sets or reads it; the
 * stand-in's picture picking is the app's own (PictureSelector), so the class holds nothing.
 */
package io.rong.imkit.picture.config;

public class PictureSelectionConfig {
}
