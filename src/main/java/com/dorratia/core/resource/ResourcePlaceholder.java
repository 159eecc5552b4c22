/*
 * Empty package-private class that declares no fields or methods.
 */
package com.dorratia.core.resource;

class ResourcePlaceholder {

}
