/*
 * Gives each participant a color and a shape the first time it is asked for one, then caches that
 * pair so later calls return the same decoration. Teachers always get the teacher color. Other
 * participants take colors in turn from four data colors. Shapes cycle separately and never use
 * index 0. A listener registered with NspireJDK empties the cache whenever a class starts.
 */
package com.ti.education.nspirejdk;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.model.IParticipantDecoration;
import com.ti.education.nspirejdk.activity.model.IParticipantDecorator;
import com.ti.education.nspirejdk.activity.resources.NamedShape;
import com.ti.education.nspirejdk.activity.resources.ParticipantShapes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ParticipantDecorator implements IParticipantDecorator {

    private int shapeIndex = 1; // Shape 0 is never handed out
    private int colorIndex = 0;
    private Map<IParticipant, IParticipantDecoration> decorations = new HashMap<IParticipant, IParticipantDecoration>();
    private List<Color> colors = new ArrayList<Color>();

    ParticipantDecorator() {
        // This constructor runs during NspireJDK's static initialization, which works only because
        // the listeners list is declared before the participantDecorator field.
        NspireJDK.addClassConfigListener(new ClassConfigListener());

        colors.add(StandardColor.DATA2.getColor());
        colors.add(StandardColor.DATA3.getColor());
        colors.add(StandardColor.DATA4.getColor());
        colors.add(StandardColor.DATA5.getColor());
    }

    /**
     * Synchronized because the cache map and both counters are shared between callers. A teacher
     * uses up a shape but not a color: a teacher followed by two students gives shapes 1, 2 and 3,
     * and colors TEACHER, DATA2 and DATA3.
     */
    public synchronized IParticipantDecoration getDecoration(IParticipant participant) {
        IParticipantDecoration decoration = decorations.get(participant);

        if (decoration == null) {
            Color color;

            if (isTeacher(participant)) {
                color = StandardColor.TEACHER.getColor();
            } else {
                color = getNextColor();
            }

            decoration = new ParticipantDecoration(color, getNextShape());
            decorations.put(participant, decoration);
        }

        return decoration;
    }

    private boolean isTeacher(IParticipant participant) {

            return participant.isTeacher();
    }

    private Color getNextColor() {
        // The counter wraps after the fourth color, so the fifth student gets DATA2 again.
        if (colorIndex >= colors.size()) {
            colorIndex = 0;
        }

        Color color = colors.get(colorIndex);
        colorIndex++;
        return color;
    }

    private NamedShape getNextShape() {
        // The counter wraps to 1, not 0, so with N shapes only indices 1 to N-1 are ever handed
        // out.
        if (shapeIndex >= ParticipantShapes.getNumShapes()) {
            shapeIndex = 1;
        }

        NamedShape shape = ParticipantShapes.getShape(shapeIndex);
        shapeIndex++;
        return shape;
    }

    private class ParticipantDecoration implements IParticipantDecoration {

        private Color color;
        private NamedShape shape;

        private ParticipantDecoration(Color color, NamedShape shape) {
            this.color = color;
            this.shape = shape;
        }

        public Color getColor() {
            return color;
        }

        public NamedShape getShape() {
            return shape;
        }
    }

    private class ClassConfigListener implements IClassConfigListener {

        public void classStarted() {
            // Only the cache is cleared, not the counters, so the next class continues both cycles
            // from where they stopped.
            decorations.clear();
        }

        public void classEnded() {
        }

        public void nameFormatChanged() {
        }

        public void showingCorrectChanged(boolean isShowingCorrect) {
        }
    }
}
