package qjf.o2o.model;

import java.io.Serializable;

/**
 * The home data: the skills (service categories) on offer.
 */
public class Home implements Serializable {
    Skill[] skills = new Skill[0];

    public Skill[] getSkills() {
        return skills;
    }
}
