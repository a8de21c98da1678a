package sollero.tulsiramayan;

/**
 * A start and end time of the quiz, as "HH:mm:ss" strings.
 */
public class Time {
    String startTime;
    String endTime;

    public Time() {
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
