package com.taltalia.eye.play.ui.view;

/** The channel selection of playback for a screen turned sideways: the same choice, kept in landscape. */
public class LandscapeSelectDeviceChannelActivity extends SelectDeviceChannelActivity {
}
