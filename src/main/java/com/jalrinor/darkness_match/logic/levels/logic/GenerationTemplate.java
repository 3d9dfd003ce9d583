package com.jalrinor.darkness_match.logic.levels.logic;

import com.jalrinor.darkness_match.logic.Point;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.grid_objects.GemBonusType;
import com.jalrinor.darkness_match.objects.grid.GridCeil;

import java.util.ArrayList;

public class GenerationTemplate
{
	public static final int TYPE_COLOR_BONUS = 0;
	public static final int TYPE_LIGHTNING_BONUS = 1;
	public static final int TYPE_SPLASH_BONUS = 2;
	public static final int TYPE_CRASH_BARRIERS = 3;
	
	private ArrayList<GenPoint> _Points = new ArrayList<GenPoint>();
	private int _Type;
	
	public GenerationTemplate(int type){
		_Type = type;
	}
	
	//Check whole level with level settings on check of color bonus gems templates
	private static void CheckColorBonusGemTemplate(GridCeil[][] ceils, Point point, ArrayList<ArrayList<Point>> allowedAreas,
			ArrayList<GenerationTemplate> resultList)
	{
		//Data
		int len = 5;	//Template length in cells
		
		//Foreach possible option on horizontal (check for all possible options)
		for (int option = 0; option < len; option++)
		{
			int y = point.y;
			// Option 0 places the point last in the window, option 4 places it first, so every
			// 5-cell row window through the point is tried.
			int start = point.x - len+1 + option;
			int end = start + len-1;
			boolean countTypeEstablished = false;
			int typeValue = 0;
			
			//Template check
			for (int x = start; x < start + len; x++)
			{
				//Point is valid
				if (Valid(ceils, allowedAreas, x, y))
				{
					//Add gem
					if (!ceils[x][y].ContainsCollideObject() || ceils[x][y].ContainsGem()){
						if (ceils[x][y].ContainsGem()){
							if (!countTypeEstablished){
								countTypeEstablished = true;
								typeValue = ceils[x][y].GetGem().GetGemType();
							}else if (typeValue != ceils[x][y].GetGem().GetGemType()){
								break;
							}
						}
					}else{
						break;
					}
					
					//Count as suitable only after last occurrence
					if (x == end)
					{
						GenerationTemplate gt = new GenerationTemplate(TYPE_COLOR_BONUS);
						for (int i = start; i < end+1; i++){
							// Type -1 marks a window with no gem, left for a random type later.
							gt._Points.add(new GenPoint(i, y, (countTypeEstablished) ? typeValue : -1));
						}
						resultList.add(gt);
						
						//Leave this pattern if it has been already found suitable
						break;
					}
					
					//Else - leave this pattern loop
				}else{
					break;
				}
			}
		}
		
		//Foreach possible option on vertical (check for all possible options)
		for (int option = 0; option < len; option++)
		{
			int x = point.x;
			int start = point.y - len+1 + option;
			int end = start + len-1;
			boolean countTypeEstablished = false;
			int typeValue = 0;
			
			//Template check
			for (int y = start; y < start + len; y++)
			{
				//Point is valid
				if (Valid(ceils, allowedAreas, x, y))
				{
					//Check valid: bonus gems of bonus type 3 stop the template
					if (ceils[x][y].ContainsGem()){
						if (!ceils[x][y].GetGem().IsBonus() || ceils[x][y].GetGem().GetBonusType() != GemBonusType.BONUS_TYPE_COLOR){
							if (!countTypeEstablished){
								countTypeEstablished = true;
								typeValue = ceils[x][y].GetGem().GetGemType();
							}else if (typeValue != ceils[x][y].GetGem().GetGemType()){
								break;
							}
						}else{
							break;
						}
					}
					
					//Count as suitable only after last occurrence
					if (y == end)
					{
						GenerationTemplate gt = new GenerationTemplate(TYPE_COLOR_BONUS);
						for (int i = start; i < end+1; i++){
							gt._Points.add(new GenPoint(x, i, (countTypeEstablished) ? typeValue : -1));
						}
						resultList.add(gt);
						
						//Leave this pattern if suitable check has been already found suitable
						break;
					}
					
					//Else - leave this pattern loop
				}else{
					break;
				}
			}
		}
	}
	
	//Check crash barriers templates around point by assert level step point
	private static void CheckCrashBarriersByCollectInsideTemplate(GridCeil[][] ceils, Point point,
			int x1, int y1, int x2, int y2, ArrayList<GenerationTemplate> resultList)
	{
		// Any exception, such as an index out of range, silently drops the template.
		try{
			//Template validation logic
			int templateType = GetGemTypeAt(ceils, x1, y1);
			// Both cells must hold gems of the same type; -1 means empty or off-grid.
			if (templateType == GetGemTypeAt(ceils, x2, y2) && templateType != -1)
			{
				boolean barrierAvailable = false;
				if (ceils[x1][y1].ContainsBarrierCanBeCrashedByCollectInside() ||
					ceils[x2][y2].ContainsBarrierCanBeCrashedByCollectInside() ||
					ceils[point.x][point.y].ContainsBarrierCanBeCrashedByCollectInside())
				{
					barrierAvailable = true;
				}
				
				//Template validation
				if (barrierAvailable)
				{
					GenerationTemplate gt = new GenerationTemplate(TYPE_CRASH_BARRIERS);
					gt._Points.add(new GenPoint(point.x, point.y, templateType));
					resultList.add(gt);
				}
			}
		}catch (Exception e){}
	}
	
	//Check crash barriers templates around point by assert level step point
	private static void CheckCrashBarriersByCollectNearTemplate(GridCeil[][] ceils, Point point,
			int x1, int y1, int x2, int y2, ArrayList<GenerationTemplate> resultList)
	{
		try{
			//Template validation logic
			int templateType = GetGemTypeAt(ceils, x1, y1);
			if (templateType == GetGemTypeAt(ceils, x2, y2) && templateType != -1)
			{
				boolean barrierAvailable = false;
				try{
					//Only direct neighbours are checked, corners are ignored
					if (ceils[x1-1][y1].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[x1+1][y1].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[x1][y1-1].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[x1][y1+1].ContainsBarrierCanBeCrashedByCollectNear()){
						barrierAvailable = true;
					}
				}catch (Exception e){}
				try{
					if (ceils[x2-1][y2].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[x2+1][y2].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[x2][y2-1].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[x2][y2+1].ContainsBarrierCanBeCrashedByCollectNear()){
						barrierAvailable = true;
					}
				}catch (Exception e){}
				try{
					if (ceils[point.x - 1][point.y].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[point.x + 1][point.y].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[point.x][point.y - 1].ContainsBarrierCanBeCrashedByCollectNear() ||
						ceils[point.x][point.y + 1].ContainsBarrierCanBeCrashedByCollectNear()){
						barrierAvailable = true;
					}
				}catch (Exception e){}
				
				//Template validation
				if (barrierAvailable)
				{
					GenerationTemplate gt = new GenerationTemplate(TYPE_CRASH_BARRIERS);
					gt._Points.add(new GenPoint(point.x, point.y, templateType));
					resultList.add(gt);
				}
			}
		}catch (Exception e){}
	}
	
	//Crash barriers template check
	private static void CheckCrashBarriersTemplate(GridCeil[][] ceils, Point point,
			ArrayList<ArrayList<Point>> allowedAreas, ArrayList<GenerationTemplate> resultList)
	{
		int x = point.x;
		int y = point.y;
		
		//Collect inside barriers
		CheckCrashBarriersByCollectInsideTemplate(ceils, point, x-1, y, x-2, y, resultList);
		CheckCrashBarriersByCollectInsideTemplate(ceils, point, x-1, y, x+1, y, resultList);
		CheckCrashBarriersByCollectInsideTemplate(ceils, point, x+1, y, x+2, y, resultList);
		
		CheckCrashBarriersByCollectInsideTemplate(ceils, point, x, y-1, x, y-2, resultList);
		CheckCrashBarriersByCollectInsideTemplate(ceils, point, x, y-1, x, y+1, resultList);
		CheckCrashBarriersByCollectInsideTemplate(ceils, point, x, y+1, x, y+2, resultList);
		
		//Collect near barriers
		CheckCrashBarriersByCollectNearTemplate(ceils, point, x-1, y, x-2, y, resultList);
		CheckCrashBarriersByCollectNearTemplate(ceils, point, x-1, y, x+1, y, resultList);
		CheckCrashBarriersByCollectNearTemplate(ceils, point, x+1, y, x+2, y, resultList);
		
		CheckCrashBarriersByCollectNearTemplate(ceils, point, x, y-1, x, y-2, resultList);
		CheckCrashBarriersByCollectNearTemplate(ceils, point, x, y-1, x, y+1, resultList);
		CheckCrashBarriersByCollectNearTemplate(ceils, point, x, y+1, x, y+2, resultList);
	}
	
	//Get all templates of generation whith checking around point
	public static ArrayList<GenerationTemplate> CheckGenerationTemplatesArountPoint(GridCeil[][] ceils, Point point,
			ArrayList<ArrayList<Point>> allowedAreas)
	{
		ArrayList<GenerationTemplate> result = new ArrayList<GenerationTemplate>();
		
		// Order matters: the lightning check reads the color templates already in the list.
		CheckColorBonusGemTemplate(ceils, point, allowedAreas, result);
		CheckSplashBonusGemTemplate(ceils, point, allowedAreas, result);
		CheckLightningBonusGemTemplate(result, point);
		CheckCrashBarriersTemplate(ceils, point, allowedAreas, result);
		
		return result;
	}
	
	//Check lightning bonus gem templates around point
	private static void CheckLightningBonusGemTemplate(ArrayList<GenerationTemplate> resultList, Point point)
	{
		//Create new lightning templates
		ArrayList<GenerationTemplate> bonusTemplates = new ArrayList<GenerationTemplate>();
		
		//(Only for color crush gem templates) - create remove one cell templates
		for (int i = 0; i < resultList.size(); i++)
		{
			//Only 5 cell color bonus templates are used
			GenerationTemplate gt = resultList.get(i);
			// Only 5-cell color templates give lightning templates; each yields up to two 4-cell
			// ones.
			if (gt._Type != TYPE_COLOR_BONUS || gt._Points.size() != 5){
				continue;
			}
			
			//Lightning gems
			GenerationTemplate lightningGT = new GenerationTemplate(TYPE_LIGHTNING_BONUS);
			lightningGT._Points.addAll(gt._Points);
			
			//Remove first cell
			lightningGT._Points.remove(0);
			// The 4-cell template is kept only if the point is still inside it.
			if (IsTemplateContainsPoint(lightningGT, point)){
				bonusTemplates.add(lightningGT);
			}
			
			//Remove last cell
			lightningGT = new GenerationTemplate(TYPE_LIGHTNING_BONUS);
			lightningGT._Points.addAll(gt._Points);
			// Index 4 is the last cell, valid because only 5-point templates reach here.
			lightningGT._Points.remove(4);
			if (IsTemplateContainsPoint(lightningGT, point)){
				bonusTemplates.add(lightningGT);
			}
		}
		
		//Add resulted gem bonuses to templates
		resultList.addAll(bonusTemplates);
	}
	
	//Check splash bonus gem templates around user's generated point
	private static void CheckSplashBonusGemTemplate
		(
			GridCeil[][] ceils, Point point,
			ArrayList<ArrayList<Point>> allowedAreas,
			ArrayList<GenerationTemplate> resultTemplates
		)
	{
		/*
			Each iteration builds a corner template of the point, two vertical and two horizontal cells:
			first and second iterations - up, third & fourth iterations - down;
			even iterations - left, odd iterations - right
		*/
		for (int dir = 0; dir < 4; dir++)
		{
			GenerationTemplate gt = new GenerationTemplate(TYPE_SPLASH_BONUS);
			gt._Points.add(new GenPoint(point.x, point.y, -1));
			
			//Vertical check: Up || Down
			int offset = 1;
			if (dir < 2){
				offset = -1;
			}
			// Both cells on an arm must be valid or the arm is skipped, which then fails the size
			// check of 5.
			if (Valid(ceils, allowedAreas, point.x, point.y + offset)
					&&
				Valid(ceils, allowedAreas, point.x, point.y + 2*offset)
			)
			{
				gt._Points.add(new GenPoint(point.x, point.y + offset, GetGemTypeAt(ceils, point.x, point.y + offset)));
				gt._Points.add(new GenPoint(point.x, point.y + 2*offset, GetGemTypeAt(ceils, point.x, point.y + 2*offset)));
			}
			
			//Horizontal check: Left || Right
			offset = 1;
			if (dir % 2 == 0){
				offset = -1;
			}
			if (Valid(ceils, allowedAreas, point.x + offset, point.y)
					&&
				Valid(ceils, allowedAreas, point.x + 2*offset, point.y)
			)
			{
				gt._Points.add(new GenPoint(point.x + offset, point.y, GetGemTypeAt(ceils, point.x + offset, point.y)));
				gt._Points.add(new GenPoint(point.x + 2*offset, point.y, GetGemTypeAt(ceils, point.x + 2*offset, point.y)));
			}
			
			//Validate generation template
			if (gt._Points.size() != 5 || !gt.IsValidTemplate()){
				continue;
			}
			//Else - add resulted template to a list
			else{
				// Fixes one gem type for all cells, taken from any known cell or chosen at random.
				gt.ApplyRandomGemType();
				resultTemplates.add(gt);
			}
		}
	}
	
	//Return the ceil's gem's type; -1 if empty or unreachable ceil
	private static int GetGemTypeAt(GridCeil[][] ceils, int x, int y)
	{
		// Off-grid coordinates give -1 before the array is read.
		if (x >= LevelSettings.Get().GridWidth || y >= LevelSettings.Get().GridHeight || x < 0 || y < 0){
			return -1;
		}
		
		try{
			if (ceils[x][y] == null || !ceils[x][y].ContainsGem()){
				return -1;
			}else{
				return ceils[x][y].GetGem().GetGemType();
			}
		}catch (Exception e){
			e.printStackTrace();
			return -1;
		}
	}
	
	//Does gen template contains assert point?
	private static boolean IsTemplateContainsPoint(GenerationTemplate genTemplate, Point point)
	{
		for (int i = 0; i < genTemplate._Points.size(); i++)
		{
			if (genTemplate._Points.get(i).x == point.x && genTemplate._Points.get(i).y == point.y){
				return true;
			}
		}
		
		return false;
	}
	
	//Valid check of ceil in level point
	private static boolean Valid(GridCeil[][] ceils, ArrayList<ArrayList<Point>> allowedAreas, int x, int y)
	{
		// Off-grid is invalid; a gemless cell is valid only if it is listed in an allowed area.
		if (x < 0 || y < 0 || x >= LevelSettings.Get().GridWidth || y >= LevelSettings.Get().GridHeight)
			return false;
		
		//Check ceil
		if (ceils[x][y] == null){
			return false;
		}
		//Additionally check the gem exist in ceil OR allowed area is contains on the point
		else if (!ceils[x][y].ContainsGem())
		{
			boolean isContained = false;
			//Check: is point contained in allowed areas
			for (int i = 0; i < allowedAreas.size(); i++)
			{
				for (int k = 0; k < allowedAreas.get(i).size(); k++)
				{
					Point ap = allowedAreas.get(i).get(k);
					// Scans every area even after a match, so cost grows with the total number of
					// allowed points.
					if (ap.x == x && ap.y == y){
						isContained = true;
					}
				}
			}
			
			if (!isContained){
				return false;
			}
		}
		
		return true;
	}
	
	//Apply random gem type on all gems of template
	public void ApplyRandomGemType()
	{
		int type = -1;
		
		for (int i = 0; i < _Points.size(); i++)
		{
			// The last known type wins; IsValidTemplate is expected to have ensured all known
			// types agree.
			if (_Points.get(i).type != -1){
				type = _Points.get(i).type;
			}
		}
		
		if (type == -1){
			// Picks one of five types, 0 to 4.
			type = (int)(Math.random() * LevelSettings.NUM_OF_GEM_TYPES);
		}
		
		for (int i = 0; i < _Points.size(); i++){
			_Points.get(i).type = type;
		}
	}
	
	/**
	 * @return the _Points
	 */
	public ArrayList<GenPoint> GetGenPoints() 
	{
		//Choose randomness for color
		if (IsRandomGemType()){
			// Calling this changes the stored types, so a random template gets its type fixed on
			// first read.
			ApplyRandomGemType();
		}
		
		return _Points;
	}
	
	//Get helpful density rating
	public int GetHelpfulnessRating()
	{
		switch (_Type)
		{
			//Color bonus gem
			case TYPE_COLOR_BONUS:
				return 10;
				
			//Other bonus gems
			case TYPE_LIGHTNING_BONUS:
				return 3;
			case TYPE_SPLASH_BONUS:
				return 5;
				
			//Other template
			default:
				return 1;
		}
	}
	
	//Get whole generation template type
	public int GetType(){
		return _Type;
	}
	
	//Template is random type?
	public boolean IsRandomGemType(){
		// Only the first point is tested; an empty template would throw here.
		return (_Points.get(0).type == -1);
	}
	
	/*
		Validate template by randomness: 1 and 2 cell templates are always valid,
		3 and 4 cell templates may have up to 2 cells without gems, 5 cell templates up to 3
	*/
	public boolean IsValidByRandomness(GridCeil[][] ceils)
	{
		//Vertical and horizontal 1 cell and 2 cell templates
		if (_Points.size() == 1 || _Points.size() == 2)
		{
			return true;
		}
		
		//Cells without gems
		int necessaryGems = 0;
		
		//Count template cells without gems
		for (int i = 0; i < _Points.size(); i++)
		{
			try{
				// Counts cells without a gem, which the game must fill; an out-of-range point
				// rejects the template.
				if (!ceils[_Points.get(i).x][_Points.get(i).y].ContainsGem()){
					necessaryGems++;
				}
			}catch (Exception e){
				return false;
			}
		}
		
		if (_Points.size() == 3 || _Points.size() == 4)
		{
			//May have only 2 necessary gems
			return (necessaryGems <= 2);
		}else if (_Points.size() == 5){
			//May have only 3 necessary gems
			return (necessaryGems <= 3);
		}
		
		// Templates of any other size are rejected.
		return false;
	}
	
	//Validate the template for random types 
	public boolean IsValidTemplate()
	{
		if (_Points.size() == 1){
			return true;
		}
		
		//Determine if random template by type contains diff params
		ArrayList<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < _Points.size(); i++)
		{
			// The -1 type of empty cells is ignored, so empty cells never make a template mixed.
			if (!types.contains(_Points.get(i).type)){
				
				if (_Points.get(i).type != -1){
					types.add(_Points.get(i).type);
				}
			}
		}
		
		// Valid only when the cells with gems hold at most one type.
		if (types.size() > 1){
			return false;
		}
		
		return true;
	}
}
