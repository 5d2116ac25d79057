package com.sylarex.newthinker.fragment.callback;

/**
 * A home page panel that shows the environment (weather, or temperature and humidity) of a home.
 */
public interface EnvInfoView {
    void updateTempAndHum(String controlHomeId);
}
