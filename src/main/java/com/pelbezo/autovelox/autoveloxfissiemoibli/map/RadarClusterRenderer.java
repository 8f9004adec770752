/*
 * Draws RadarPoint items for a cluster manager, deciding when a group is shown as one cluster and
 * which icon, title and snippet each single marker gets. Clustering depends on minClusterSize and,
 * when that value is negative, on the camera zoom. Items are told apart by radar id: ids 1, 2, 3,
 * -1 and -2 get fixed icons and labels from a string array, and other ids get a category icon plus
 * a RadarReport JSON snippet that MarkerInfoWindowAdapter parses for votes and address.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

public class RadarClusterRenderer extends DefaultClusterRenderer<RadarPoint> {
    private final Context context;
    private final GoogleMap map;
    /**
     * Loaded once; indexes 0, 1, 2, 5 and 6 are read, so the array needs at least seven entries.
     */
    private final String[] radarLabels;
    private final int minClusterSize;

    public RadarClusterRenderer(Context context, GoogleMap map, ClusterManager<RadarPoint> clusterManager, int minClusterSize) {
        super(context, map, clusterManager);
        this.context=context;
        this.map=map;
        this.minClusterSize=minClusterSize;
        radarLabels = context.getResources().getStringArray(R.array.radars_array2);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<RadarPoint> cluster) {
        boolean result=true;
        try {
            // A negative minClusterSize selects zoom-based mode, where nothing clusters above zoom
            // 6 and groups of more than five cluster at zoom 6 or below.
            if(minClusterSize<0 && map.getCameraPosition().zoom>6){
                return false;
            }
            if(minClusterSize<0){
                return cluster.getSize() > 5;
            }
            // With minClusterSize 3, a group of 4 clusters and a group of 3 does not.
            result = cluster.getSize() > minClusterSize ;
        } catch (IllegalStateException e) {
        }
        // If reading the camera throws IllegalStateException, result stays true and the group is
        // drawn as a cluster.
        return result;
    }

    @Override
    protected void onBeforeClusterItemRendered(RadarPoint item, MarkerOptions markerOptions) {
        String markerName="";
          switch (item.getRadarId()){
            case 1:
                // The icon is looked up by name, so type "50" gives drawable "speed_50";
                // getIdentifier returns 0 when that drawable is absent, and then the generic icon
                // is used and the type is left out of the title.
                markerName="speed_"+item.getType();
                int drawableResourceId = context.getResources().getIdentifier(markerName, "drawable", context.getPackageName());
                String markerTitle = radarLabels[0];
                if(drawableResourceId!=0){
                    markerTitle=markerTitle+" "+item.getType();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(drawableResourceId));
                }else{
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_variable));
                }
                markerOptions.title(markerTitle);
              break;
            case -1:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tutorstart));
                markerOptions.title(radarLabels[5]);
                break;
            case -2:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tutorend));
                markerOptions.title(radarLabels[6]);
                break;
            case 2:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mobi));
                markerOptions.title(radarLabels[1]);
                break;
            case 3:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.semaforo));
                markerOptions.title(radarLabels[2]);
                break;
              default :
                  // These are set first and are kept only if the block below throws
                  // IndexOutOfBoundsException.
                  markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.caution))
                          .title(item.getType());
                  // Radar ids with no case below, for example 13, keep this image.
                  int markImage = R.drawable.ic_scontro_color;
                  try {
                      // categoryId is stored as the report's speed, and address stays null; Gson
                      // omits null fields, so the adapter sees no address and starts a geocode.
                      RadarReport report = new RadarReport(item.getCategoryId(), item.getUpVotes(), item.getDownVotes());
                      Gson gson = new Gson();
                      String reportJson = gson.toJson(report);
                      switch(item.getRadarId()){
                          case 4:
                              // Category 70 gives "speed_70r", with the generic autovelox icon
                              // used when no such drawable exists.
                              String cname="speed_"+Integer.toString(item.getCategoryId())+"r";
                              int cresId = context.getResources().getIdentifier(cname, "drawable", context.getPackageName());
                              if(cresId!=0) {
                                  markImage=cresId;
                              }else{
                                  markImage = R.drawable.ic_autovelox_color;
                              }
                              break;
                          case 5:
                              markImage=R.drawable.ic_mobil;
                              break;
                          case 6:
                              markImage=R.drawable.ic_semaforo_color;
                              break;
                          case 7:
                              markImage=R.drawable.ic_police_color;
                              break;
                          case 8:
                              markImage=R.drawable.scontro;
                              break;
                          case 9:
                              markImage=R.drawable.ic_tutor_color;
                              break;
                          case 10:
                              markImage=R.drawable.ic_tutorend;
                              break;
                          case 11:
                              markImage=R.drawable.ic_alcohol;
                              break;
                          case 12:
                              markImage=R.drawable.ic_deny;
                              break;
                      }
                      markerOptions.icon(BitmapDescriptorFactory.fromResource(markImage)).
                              title(item.getType()).
                              snippet(reportJson);

                  }catch (IndexOutOfBoundsException e) {
                      e.printStackTrace();
                  }
                  break;
        }
    }

}
