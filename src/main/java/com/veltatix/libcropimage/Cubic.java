/*
 * Cubic easing curves: each returns start at time 0 and start + end at time equal to duration, so
 * end is the total change; easeInOut reaches start + end/2 at half the duration.
 */
package com.veltatix.libcropimage;

public class Cubic {
    public static double easeOut(double time, double start, double end, double duration){
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }
    public static double easeIn(double time, double start, double end, double duration) {
        return end * (time /= duration) * time * time + start;
    }

    public static double easeInOut(double time, double start, double end, double duration) {
        if ((time /= duration / 2) < 1) {
            return end / 2 * time * time * time + start;
        } else {
            return end / 2 * ((time -= 2) * time * time + 2) + start;
        }
    }
}
