/*
 * Holds a fixed table of team profiles, built when the class is first used. Each profile pairs a
 * display name and short code with a team number, an RGB colour in 0-1, a jumper texture loaded
 * from an internal file, a skill value and a home location. The initializer constructs Texture
 * objects, so the class must first be touched after libGDX has a GL context.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.graphics.Texture;

public class Teams {
    public static class TeamProfile {
        String name,nick;
        int teamNum;
        Vector3f color1;
        Texture jumper;
        int skill;
        String home;

        public TeamProfile(String name, String nick, int teamNum, Vector3f color1, Texture jumper, int skill, String home) {
            this.name = name;
            this.nick = nick;
            this.teamNum = teamNum;
            this.color1 = color1;
            this.jumper = jumper;
            this.skill = skill;
            this.home = home;
        }
    }

    /**
     * Equals the number of entries in teamProfiles as declared below.
     */
    public static int NUM_TEAMS = 18;
    /**
     * Array order is not team-number order: the entries numbered 9, 8 and 7 sit at indices 6, 7
     * and 8, so index = teamNum - 1 does not hold for them and lookups must go by teamNum. Skill
     * values here range from 2 to 100.
     */
    public static TeamProfile teamProfiles[] = {
            new TeamProfile("Adelaide", "ADE", 1, new Vector3f(1.0f, 0.0f, 0.0f), new Texture("adelaide.png"), 28, "Adelaide"),
            new TeamProfile("Brisbane", "BRIS", 2, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("brisbane.png"), 75, "Brisbane"),
            new TeamProfile("Carlton", "CARL", 3, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("carlton.png"), 40, "Melbourne"),
            new TeamProfile("Collingwood", "COLL", 4, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("collingwood.png"), 80, "Melbourne"),
            new TeamProfile("Essendon", "ESS", 5, new Vector3f(1.0f, 0.0f, 0.0f), new Texture("essendon.png"), 50, "Melbourne"),
            new TeamProfile("Fremantle", "FREO", 6, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("fremantle.png"), 55, "Perth"),
            new TeamProfile("GWS", "GWS", 9, new Vector3f(1.0f, 0.5f, 0.0f), new Texture("gws.png"), 80, "Sydney"),
            new TeamProfile("Gold coast", "GCS", 8, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("goldcoast.png"), 2, "Gold Coast"),
            new TeamProfile("Geelong", "CAT", 7, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("geelong.png"), 95, "Geelong"),
            new TeamProfile("Hawthorn", "HAW", 10, new Vector3f(0.7f, 0.7f, 0.0f), new Texture("hawthorn.png"), 70, "Tasmania"),
            new TeamProfile("Melbourne", "DEES", 11, new Vector3f(1.0f, 0.0f, 0.0f), new Texture("melbourne.png"), 40, "Melbourne"),
            new TeamProfile("North Melbourne", "NM", 12, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("kangaroos.png"), 45, "Dockland"),
            new TeamProfile("Port Adelaide", "PA", 13, new Vector3f(0.0f, 0.3f, 0.4f), new Texture("port.png"), 75, "Adelaide"),
            new TeamProfile("Richmond", "RICH", 14, new Vector3f(1.0f, 1.0f, 0.0f), new Texture("richmond.png"), 100, "Melbourne"),
            new TeamProfile("St Kilda", "STK", 15, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("saints.png"), 40, "Dockland"),
            new TeamProfile("Sydney", "SYD", 16, new Vector3f(1.0f, 0.0f, 0.0f), new Texture("sydney.png"), 50, "Sydney"),
            new TeamProfile("West Coast", "WC", 17, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("eagles.png"), 75, "Perth"),
            new TeamProfile("Bulldogs", "DOGS", 18, new Vector3f(1.0f, 1.0f, 1.0f), new Texture("bulldogs.png"), 84, "Dockland"),
    };
}
