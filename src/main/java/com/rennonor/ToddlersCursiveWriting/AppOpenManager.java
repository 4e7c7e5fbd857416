package com.rennonor.ToddlersCursiveWriting;

/**
 * Holder for an app-open ad. MainScreen keeps a reference to one but never creates or shows it.
 */
public class AppOpenManager {
}
