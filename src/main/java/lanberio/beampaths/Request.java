/*
 * Holds one Bukkit Location, set at construction and readable within the package.
 */
package lanberio.beampaths;

import org.bukkit.Location;

public class Request {

    Location loc;

    Request(Location place){
        this.loc = place;
    }

}
