/*
 * Holds one detection's tag, name, confidence and bounding box, and formats them as a readable
 * line.
 */
package ixnodor.com.cn.detector.render;

import android.graphics.RectF;

public interface DetectionResults {
    class DetectionResult {
        /**
         * In this class only toString reads bounds.
         */
        private RectF bounds;
        private final String tag;
        private final String name;
        private final Float confidence;

        public DetectionResult(String tag, String name, Float confidence, RectF bounds) {
            this.tag = tag;
            this.name = name;
            this.confidence = confidence;
            this.bounds = bounds;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        /**
         * May be null. toString multiplies it by 100 to show it as a percentage.
         */
        public Float getConfidence() {
            return confidence;
        }

        @Override
        public String toString() {
            // Appends only the parts that are non-null. A confidence of 0.873 becomes "(87.3%)",
            // bounds use RectF's own text form, and trim drops the trailing space.
            String text = "";

            if (tag != null) {
                text = "[" + tag + "] ";
            }
            if (name != null) {
                text += name + " ";
            }
            if (confidence != null) {
                text += String.format("(%.1f%%) ", confidence * 100.0f);
            }
            if (bounds != null) {
                text += bounds + " ";
            }
            return text.trim();
        }

    }
}
