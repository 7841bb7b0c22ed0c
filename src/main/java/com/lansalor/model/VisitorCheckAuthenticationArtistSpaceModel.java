/*
 * Holds only a lazily created single instance and a destoryModel method that clears it, so the
 * next getInstance call builds a new one. It sends no requests.
 */
package com.lansalor.model;

public class VisitorCheckAuthenticationArtistSpaceModel {
	private static VisitorCheckAuthenticationArtistSpaceModel artistSpaceModel ;
	
	private VisitorCheckAuthenticationArtistSpaceModel() {
		
	}
	
	public static VisitorCheckAuthenticationArtistSpaceModel getInstance() {
		if (artistSpaceModel == null) {
			artistSpaceModel = new VisitorCheckAuthenticationArtistSpaceModel();
		}
		return artistSpaceModel;
	}
	
	public void destoryModel() {
		artistSpaceModel = null;
		System.gc();
	}
	
}
