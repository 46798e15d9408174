/*
 * Declares an empty package-private class with no members.
 */
package com.brabeza.daterange;

class EmptyPlaceholder {
}
