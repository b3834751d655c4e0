/*
 * Builds an ordered list of ColumnInfo descriptors through chained describe calls, each appending
 * one entry and returning the same object. The overloads differ in the value type they record and
 * in the preset nullable, editable, visible and importable flags; the two-argument forms fix
 * nullable to false.
 */
package com.dorvilin.security.component.consensus.model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class UserMetadata {

	/**
	 * Entries keep call order and are not checked for duplicates, so describing the same column
	 * twice adds two entries; replacing the list with null through the setter makes later describe
	 * calls throw NullPointerException.
	 */
	private List<ColumnInfo> metadata = new ArrayList<>();

	/**
	 * Records Number.class as the type, with the column not editable but visible and importable.
	 */
	public UserMetadata describeInteger(String column , String description, boolean nullable){
		metadata.add(new ColumnInfo(description , column , Number.class , nullable , false , true , true)) ;
		return this ;
	}
	/**
	 * Unlike describeInteger, records the primitive int class, so a type comparison against
	 * Number.class will not match this entry.
	 */
	public UserMetadata describeEditableInteger(String column , String description , boolean nullable){
		metadata.add(new ColumnInfo(description , column , Integer.TYPE , nullable , true , true , true)) ;
		return this ;
	}
	public UserMetadata describeString(String column, String description,  boolean nullable){
		metadata.add(new ColumnInfo(description , column , String.class , nullable , false , true , true)) ;
		return this ;
	}
	public UserMetadata describeString(String column, String description,  boolean nullable, boolean editable,
			boolean visible, boolean importable){
		metadata.add(new ColumnInfo(description , column , String.class , nullable , editable , visible , importable)) ;
		return this ;
	}
	public UserMetadata describeInteger(String column , String description, boolean nullable, boolean editable,
			boolean visible, boolean importable){
		metadata.add(new ColumnInfo(description , column , Number.class , nullable , editable , visible , importable)) ;
		return this ;
	}
	/**
	 * Preset for free text: nullable, editable, visible and importable all true.
	 */
	public UserMetadata describeRemark(String column, String description){
		return describeString(column, description , true ,  true ,  true ,  true) ;
	}
	/**
	 * Manual ids must be present and are not editable, but are shown and can be supplied on
	 * import.
	 */
	public UserMetadata describeManualId(String column, String description){
		return describeString(column, description , false ,  false ,  true ,  true) ;
	}
	/**
	 * Differs from describeManualId only in importable being false: shown, but neither edited nor
	 * supplied on import.
	 */
	public UserMetadata describeAutoId(String column, String description){
		return describeString(column, description , false ,  false ,  true , false) ;
	}
	/**
	 * Password columns are required, hidden and not editable, yet still importable.
	 */
	public UserMetadata describePassword(String column, String description){
		return describeString(column, description , false ,  false , false ,  true) ;
	}
	
	public UserMetadata describeEditableString(String column, String description,  boolean nullable){
		metadata.add(new ColumnInfo(description , column , String.class , nullable , true , true , true)) ;
		return this ;
	}
	public UserMetadata describeNonVisibleInteger(String column , String description, boolean nullable){
		metadata.add(new ColumnInfo(description , column , Integer.TYPE , nullable , false , false , true)) ;
		return this ;
	}
	public UserMetadata describeNonVisibleString(String column , String description, boolean nullable){
		metadata.add(new ColumnInfo(description , column , String.class , nullable , false , false , true)) ;
		return this ;
	}
	public UserMetadata describeInteger(String column , String description ){
		return describeInteger(column , description,false) ;
	}
	public UserMetadata describeEditableInteger(String column , String description){
		return describeEditableInteger(column , description,false) ;
	}
	public UserMetadata describeString(String column, String description){
		return describeString(column , description,false) ;
	}
	public UserMetadata describeEditableString(String column, String description){
		return describeEditableString(column , description,false) ;
	}
	public UserMetadata describeNonVisibleInteger(String column , String description){
		return describeNonVisibleInteger(column , description,false) ;
	}
	public UserMetadata describeNonVisibleString(String column , String description){
		return describeNonVisibleString(column , description,false) ;
	}
}
