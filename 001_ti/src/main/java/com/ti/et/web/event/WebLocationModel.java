package com.ti.et.web.event;

/**
 * A model of web content whose state changes are told to WebLocationStateListeners.
 */
public interface WebLocationModel {
}
