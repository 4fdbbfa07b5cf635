/*
 * Stand-in for LitePal (org.litepal), which no registry serves: the base of a stored model.
 */
package org.litepal.crud;

/**
 * Empty here, unlike LitePal's LitePalSupport, which provides save, update and delete.
 */
public class LitePalSupport {
}
