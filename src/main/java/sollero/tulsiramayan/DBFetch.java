/*
 * Declares an empty class with no fields or methods.
 */
package sollero.tulsiramayan;

public class DBFetch {
}
