/*
 * Groups the talk and prompt volume, each as a level with its bounds; unlike the other entities
 * here it carries no XML annotations.
 */
package com.taltalia.qvweb.device.entity;

/** Talk and prompt volume of a device. */
public class QvDeviceVolumeInfo {
    private Info talk;
    private Info prompt;

    public Info getTalk() {
        return talk;
    }

    public void setTalk(Info talk) {
        this.talk = talk;
    }

    public Info getPrompt() {
        return prompt;
    }

    public void setPrompt(Info prompt) {
        this.prompt = prompt;
    }

    public static class Info {
        /**
         * Only level has a setter, so a caller changes the volume while the bounds stay as
         * received; nothing here holds level between minLevel and maxLevel.
         */
        private int level;
        private int maxLevel;
        private int minLevel;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

        public int getMinLevel() {
            return minLevel;
        }
    }
}
