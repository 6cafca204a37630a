package com.ti.et.app.nav;

/**
 * The navigator's file service, handed to the classroom model when it is configured
 * (NavOneHomeFactory.config); the model calls nothing on it.
 */
public class FileMngService {
}
