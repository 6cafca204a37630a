package com.ti.education.nspirejdk.activity.settingsModel;

import java.io.Serializable;

/**
 * TI-Nspire specific data view settings.
 */
public interface IDataViewSettings extends Serializable
{	
}
