package org.tl.commons.spring;

import org.tl.commons.hibernate.HbDaoBaseSpring;

/** A caller's DAO on HbDaoBaseSpring. */
public class PersonSpringDao extends HbDaoBaseSpring {
}
