/*
 * Checks what SeriesConfig reads from the test page, that the fourth series is shuffled only when
 * read for the web, and the scoring counters.
 */
package com.torvotia.algebra;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SeriesConfigTest {
  @Test public void readsTheSeriesAndExercisesOfThePage() throws Exception {
    DescartesA a=DescartesATest.open();
    SeriesConfig s=a.serie[0];
    assertEquals(4, a.serie.length);
    assertEquals("Observa y después opera tú", s.getInstructions());
    assertEquals(2, s.countModes());
    assertEquals(2, s.getMode(1));
    assertTrue(s.isGuided());
    assertEquals(2, s.countExercises());
    assertEquals("Primero el paréntesis", s.getExercise(0).getStep(0).getExplanation());
    assertArrayEquals(new String[]{"2·(3+4)", "2·7", "14"}, s.getSExpressions(0));
    assertEquals("", a.serie[3].getExercise(0).getStep(1).getExplanation());
    assertFalse(a.serie[3].isGuided());
    // serie4 is random: shuffled in the web only
    SeriesConfig web=SeriesConfig.readAllSeries(a, a.parser, 2, true)[3];
    boolean moved=false;
    // If each shuffle of the two exercises kept their order with chance one half, all forty
    // keeping it would have chance 2^-40.
    for (int i=0; i<40; i++){
      a.serie[3].randomize(); web.randomize();
      assertEquals(Arrays.asList(0, 1), a.serie[3].getRandomVector());
      moved|=!web.getRandomVector().equals(Arrays.asList(0, 1));
    }
    assertTrue(moved);
  }
  @Test public void scoresRightInARowAndAverage() throws Exception {
    SeriesConfig s=DescartesATest.open().serie[1];
    s.reset();
    ExerciseConfig e0=s.getExercise(0), e1=s.getExercise(1);
    assertEquals(0, s.getAverage(), 0);
    e0.addStep(); e0.addStep(); e0.setDone();
    e1.addStep(); e1.addError(); e1.setDone();
    // e0 has steps and no error, e1 an error, so only e0 counts as ok.
    assertEquals(1, s.countExercisesOk());
    assertEquals(1, s.countConsecutiveOks(0));
    assertEquals(0, s.countConsecutiveOks(1));
    assertEquals(75, s.getAverage(), 0);
    // Reset and then done with no error, e1 turns the count at index 1 from 0 to 2.
    e1.reset(); e1.setDone();
    assertEquals(2, s.countConsecutiveOks(1));
  }
}
