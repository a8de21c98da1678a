/*
 * Holds the app's database base address as a shared string constant.
 */
package sollero.tulsiramayan;

public class Config {
    public static final String FIREBASE_URL="https://app-database.example/";
}
