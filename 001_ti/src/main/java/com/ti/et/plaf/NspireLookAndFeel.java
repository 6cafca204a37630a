/*
 * Takes all painting from the Synthetica look and feel and overrides only its name, ID and
 * description, giving "Nspire" for both name and ID.
 */
package com.ti.et.plaf;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

/**
 * The program's look and feel, over the Synthetica one.
 */
public class NspireLookAndFeel extends SyntheticaLookAndFeel
{
    private static final long serialVersionUID = 1L;

    @Override
    public String getName()
    {
        return "Nspire";
    }

    @Override
    public String getID()
    {
        return "Nspire";
    }

    @Override
    public String getDescription()
    {
        return "Nspire look and feel";
    }
}
