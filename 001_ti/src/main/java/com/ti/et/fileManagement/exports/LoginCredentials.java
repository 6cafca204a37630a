package com.ti.et.fileManagement.exports;

/**
 * The credentials a device may ask for before it gives access to a file.
 */
public class LoginCredentials
{
}
