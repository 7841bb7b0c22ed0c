/*
 * Event object that carries one City through EventBus.
 */
package com.lansalor.tools;

import com.lansalor.entity.City;

public class CityEventBus {

	private City c;

	public CityEventBus(City c) {
		this.c = c;
	}

	public City getC() {
		return c;
	}
}
