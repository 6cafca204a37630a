package com.ti.et.lb.metadata;

/**
 * Descriptive data stored with a bundle (none is kept for a bundle on the computer).
 */
public interface IMetadataStorage
{
}
