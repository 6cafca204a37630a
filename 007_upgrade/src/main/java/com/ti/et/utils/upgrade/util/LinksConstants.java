/*
 * Named link strings, each read once through ResourceManagement.getLink from the links bundle when
 * this class is first used. A key missing from the bundle leaves its constant null instead of
 * failing class loading.
 */
package com.ti.et.utils.upgrade.util;

public class LinksConstants {

    public static final String TI_NSPIRE_GUIDEBOOKS = ResourceManagement.getLink("get.nspire.guidebooks");
    public static final String TI_EDUCATION_HOME = ResourceManagement.getLink("ti.education.home");
    public static final String TI_NSPIRE_CAS_GUIDEBOOKS = ResourceManagement.getLink("get.nspirecas.guidebooks");
    public static final String TI_COMPUTERLINK_GUIDEBOOKS = ResourceManagement.getLink("get.clink.guidebook");
    public static final String TI_C2C_GUIDEBOOKS = ResourceManagement.getLink("get.c2c.guidebook");
    public static final String TI_NSPIRE_TE_GUIDEBOOKS = ResourceManagement.getLink("get.nspirete.guidebooks");
    public static final String TI_NSPIRE_CAS_TE_GUIDEBOOKS = ResourceManagement.getLink("get.nspirecaste.guidebooks");
    
    public static final String TI_REGISTER_ALL_APPS = ResourceManagement.getLink("register.allapps");
    public static final String TI_KNOWLEDGE_BASE_ALL_APPS = ResourceManagement.getLink("kbase.allapps");
    public static final String TI_ACTIVITIES_EXCHANGE_ALL_APPS = ResourceManagement.getLink("activitiesexchange.allapps");

}
