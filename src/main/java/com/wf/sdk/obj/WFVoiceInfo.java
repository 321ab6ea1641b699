package com.wf.sdk.obj;

/**
 * Voice message handed to the voice plugin's play(); the plugin defines what it carries.
 */
public class WFVoiceInfo {

}
