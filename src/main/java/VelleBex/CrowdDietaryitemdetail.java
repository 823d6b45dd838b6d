/*
 * Serializable holder of an item's name, material, id and image.
 */
package VelleBex;

import java.io.Serializable;

public class CrowdDietaryitemdetail implements Serializable{
	public String name;
	public String material;
	public int id;
	public String img;
}
