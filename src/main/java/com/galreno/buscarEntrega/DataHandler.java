/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galreno.buscarEntrega;

class DataHandler {
}
