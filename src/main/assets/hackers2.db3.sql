-- hackers2.db3: the contents database that IntroActivity (util/UpdateDB) copies from assets.
-- Readable source of src/main/assets/hackers2.db3. Build (from the project root):
--   python3 -c "import sqlite3,os;p='src/main/assets/hackers2.db3';os.path.exists(p) and os.remove(p);c=sqlite3.connect(p);c.executescript(open(p+'.sql',encoding='utf-8').read());c.close()"
--   python3 tools/make_media.py      (writes the media packs stubs/media/<zfile> from the built file)
-- Tables and columns are those db/DatabaseManager.java and util/UpdateDB.java read and write.
-- Stage 1 (free): 12 chapters x 10 words. Stages 2-5 (locked behind the licence code): 2 words
-- a chapter, so the listening and my-words ranges, which run over all 60 chapters, find every
-- chapter. Chapter 13 of each stage is its final test (tbl_stage only).
-- tbl_crt ships EMPTY: the licence check stays in force, no code is made for it.

PRAGMA user_version = 1;
BEGIN TRANSACTION;

-- One row; every setter updates it without WHERE. sound/vibration 0 = on; landscape 0 = portrait;
-- backgroundTheme 0/1/2 = Default/Blue/Green; studyspeed 0/1/2 = 2000/1000/500 ms between words;
-- testspeed 0/1/2 = longest/middle/shortest time limit, 3 = none; selectstyleno 1/2 = built-in
-- style sets, 3 = my own (tbl_mystyle style_no 3). Listening: word 0-4, inter (meaning) 0-1 and
-- exam 0-4 plays per word, repeatmode 0-3 = 1-4 passes, 4 = endless; modesetting 0 = never saved
-- (range 0..59); *_rowid are indexes into the distinct (stage, chapter) list of tbl_word.
-- today NULL = the main menu has not counted a study day yet.
CREATE TABLE tbl_setting (
  studyspeed INTEGER, landscape INTEGER, sound INTEGER, vibration INTEGER, testspeed INTEGER,
  backgroundTheme INTEGER,
  listeningstudymode INTEGER, listeningword INTEGER, listeninginter INTEGER, listeningexam INTEGER,
  listeningrepeatmode INTEGER, listeningmodesetting INTEGER,
  listeningwordstr_rowid INTEGER, listeningwordend_rowid INTEGER, listeningwordseq_rowid INTEGER,
  listeningstudystr_rowid INTEGER, listeningstudyend_rowid INTEGER, listeningstudyseq_rowid INTEGER,
  selectstyleno INTEGER, today TEXT, totalstudytime INTEGER, totalday INTEGER);
INSERT INTO tbl_setting VALUES (1, 0, 0, 0, 1, 0,  0, 1, 1, 1, 0, 0,  0, 59, 0,  0, 59, 0,  1, NULL, 0, 0);

-- The 13 study styles (UIBottomBtnActivity.setNextMove: 1-2 ChapterStudy1, 3-4 ChapterStudy2,
-- 5-6 ChapterStudy3, 7 TestStudy1, 8-10 TestStudy2, 11 TestStudy3, 12 TestStudy4, 13 TestStudy5).
-- style_ke: 1 = English to Korean (menu_ek label), 2 = Korean to English (menu_ke), 0 = none.
-- Column order matters: DatabaseManager.queryInsertStyleOX inserts (13,'OX퀴즈','OX퀴즈',0) by position.
CREATE TABLE tbl_style (style_index INTEGER PRIMARY KEY, style_title TEXT, style_title_simple TEXT, style_ke INTEGER);
INSERT INTO tbl_style VALUES
 (1, '단어 학습 (영→한)', '단어학습', 1),
 (2, '단어 학습 (한→영)', '단어학습', 2),
 (3, '예문 학습 (영→한)', '예문학습', 1),
 (4, '예문 학습 (한→영)', '예문학습', 2),
 (5, '단어+예문 학습 (영→한)', '단어+예문', 1),
 (6, '단어+예문 학습 (한→영)', '단어+예문', 2),
 (7, '짝 맞추기 퀴즈', '짝맞추기', 0),
 (8, '4지선다 (영→한)', '4지선다', 1),
 (9, '4지선다 (한→영)', '4지선다', 2),
 (10, '예문 퀴즈', '예문퀴즈', 0),
 (11, '받아쓰기', '받아쓰기', 0),
 (12, '빈칸 채우기', '빈칸채우기', 0),
 (13, 'OX퀴즈', 'OX퀴즈', 0);

-- Style sets: the ordered style_index chain of each set (order_index from 0, as StyleMakeActivity
-- writes it). Set 1 = English to Korean course, set 2 = Korean to English course; together they
-- hold every style. Set 3 (my own) is written by StyleMakeActivity and starts empty.
CREATE TABLE tbl_mystyle (style_no INTEGER, style_index INTEGER, order_index INTEGER);
INSERT INTO tbl_mystyle VALUES
 (1, 1, 0), (1, 3, 1), (1, 5, 2), (1, 7, 3), (1, 8, 4), (1, 10, 5), (1, 11, 6), (1, 12, 7), (1, 13, 8),
 (2, 2, 0), (2, 4, 1), (2, 6, 2), (2, 7, 3), (2, 9, 4), (2, 10, 5), (2, 11, 6), (2, 12, 7), (2, 13, 8);

-- 5 stages x 13 rows in this order (queryStudyCount and the listening/my-words wheels count rows
-- by position). Chapter 13 = the stage final; its step holds the best final score (0-30).
-- status 0 new, 1 opened, 2 done; s_date 0/1 = "continue" flag.
CREATE TABLE tbl_stage (stage INTEGER, chapter INTEGER, title TEXT, status INTEGER, step INTEGER, s_date INTEGER);
INSERT INTO tbl_stage VALUES
 (1, 1, '일상생활', 0, 0, 0),
 (1, 2, '쇼핑·소비', 0, 0, 0),
 (1, 3, '여행·교통', 0, 0, 0),
 (1, 4, '건강·의료', 0, 0, 0),
 (1, 5, '직장·업무', 0, 0, 0),
 (1, 6, '교육·학문', 0, 0, 0),
 (1, 7, '환경·자연', 0, 0, 0),
 (1, 8, '과학·기술', 0, 0, 0),
 (1, 9, '경제·금융', 0, 0, 0),
 (1, 10, '문화·예술', 0, 0, 0),
 (1, 11, '정치·법', 0, 0, 0),
 (1, 12, '사회·미디어', 0, 0, 0),
 (1, 13, 'FINAL TEST', 0, 0, 0);
INSERT INTO tbl_stage VALUES
 (2, 1, '일상생활', 0, 0, 0),
 (2, 2, '쇼핑·소비', 0, 0, 0),
 (2, 3, '여행·교통', 0, 0, 0),
 (2, 4, '건강·의료', 0, 0, 0),
 (2, 5, '직장·업무', 0, 0, 0),
 (2, 6, '교육·학문', 0, 0, 0),
 (2, 7, '환경·자연', 0, 0, 0),
 (2, 8, '과학·기술', 0, 0, 0),
 (2, 9, '경제·금융', 0, 0, 0),
 (2, 10, '문화·예술', 0, 0, 0),
 (2, 11, '정치·법', 0, 0, 0),
 (2, 12, '사회·미디어', 0, 0, 0),
 (2, 13, 'FINAL TEST', 0, 0, 0);
INSERT INTO tbl_stage VALUES
 (3, 1, '일상생활', 0, 0, 0),
 (3, 2, '쇼핑·소비', 0, 0, 0),
 (3, 3, '여행·교통', 0, 0, 0),
 (3, 4, '건강·의료', 0, 0, 0),
 (3, 5, '직장·업무', 0, 0, 0),
 (3, 6, '교육·학문', 0, 0, 0),
 (3, 7, '환경·자연', 0, 0, 0),
 (3, 8, '과학·기술', 0, 0, 0),
 (3, 9, '경제·금융', 0, 0, 0),
 (3, 10, '문화·예술', 0, 0, 0),
 (3, 11, '정치·법', 0, 0, 0),
 (3, 12, '사회·미디어', 0, 0, 0),
 (3, 13, 'FINAL TEST', 0, 0, 0);
INSERT INTO tbl_stage VALUES
 (4, 1, '일상생활', 0, 0, 0),
 (4, 2, '쇼핑·소비', 0, 0, 0),
 (4, 3, '여행·교통', 0, 0, 0),
 (4, 4, '건강·의료', 0, 0, 0),
 (4, 5, '직장·업무', 0, 0, 0),
 (4, 6, '교육·학문', 0, 0, 0),
 (4, 7, '환경·자연', 0, 0, 0),
 (4, 8, '과학·기술', 0, 0, 0),
 (4, 9, '경제·금융', 0, 0, 0),
 (4, 10, '문화·예술', 0, 0, 0),
 (4, 11, '정치·법', 0, 0, 0),
 (4, 12, '사회·미디어', 0, 0, 0),
 (4, 13, 'FINAL TEST', 0, 0, 0);
INSERT INTO tbl_stage VALUES
 (5, 1, '일상생활', 0, 0, 0),
 (5, 2, '쇼핑·소비', 0, 0, 0),
 (5, 3, '여행·교통', 0, 0, 0),
 (5, 4, '건강·의료', 0, 0, 0),
 (5, 5, '직장·업무', 0, 0, 0),
 (5, 6, '교육·학문', 0, 0, 0),
 (5, 7, '환경·자연', 0, 0, 0),
 (5, 8, '과학·기술', 0, 0, 0),
 (5, 9, '경제·금융', 0, 0, 0),
 (5, 10, '문화·예술', 0, 0, 0),
 (5, 11, '정치·법', 0, 0, 0),
 (5, 12, '사회·미디어', 0, 0, 0),
 (5, 13, 'FINAL TEST', 0, 0, 0);

-- Words and their example sentences, one tbl_exam row per word (same stage, chapter, no; the
-- screens read both lists in parallel and join them on no). class is shown as "class. meaning".
-- similar_eng/similar_kor: a look-alike word, the trap option of the four-choice tests.
-- exam_eng/exam_kor mark the word with |...| (highlighted; the dictation test asks for the text
-- between the first two |). word_eng is lower-case letters only (missing-letters test).
-- Sounds: sound_eng/sound_kor/sound are names looked up as name + '.mp3' in zmediafileinfo.
-- wordbook 1 = in my word list.
CREATE TABLE tbl_word (stage INTEGER, chapter INTEGER, no INTEGER, word_eng TEXT, word_kor TEXT, class TEXT,
  sound_eng TEXT, sound_kor TEXT, wordbook INTEGER DEFAULT 0, similar_eng TEXT, similar_kor TEXT);
CREATE UNIQUE INDEX idx_word ON tbl_word (stage, chapter, no);
CREATE TABLE tbl_exam (stage INTEGER, chapter INTEGER, no INTEGER, exam_eng TEXT, exam_kor TEXT, sound TEXT);
CREATE UNIQUE INDEX idx_exam ON tbl_exam (stage, chapter, no);

-- Stage 1 / Chapter 1: 일상생활
INSERT INTO tbl_word VALUES
 (1, 1, 1, 'schedule', '일정', 'n', 'e1_01_01', 'k1_01_01', 0, 'scheme', '계획, 책략'),
 (1, 1, 2, 'errand', '심부름, 볼일', 'n', 'e1_01_02', 'k1_01_02', 0, 'errant', '잘못된'),
 (1, 1, 3, 'chore', '집안일', 'n', 'e1_01_03', 'k1_01_03', 0, 'chord', '화음'),
 (1, 1, 4, 'neighbor', '이웃', 'n', 'e1_01_04', 'k1_01_04', 0, 'neighborhood', '동네'),
 (1, 1, 5, 'commute', '통근하다', 'v', 'e1_01_05', 'k1_01_05', 0, 'compute', '계산하다'),
 (1, 1, 6, 'appliance', '가전제품', 'n', 'e1_01_06', 'k1_01_06', 0, 'application', '지원서, 적용'),
 (1, 1, 7, 'leftover', '남은 음식', 'n', 'e1_01_07', 'k1_01_07', 0, 'lefty', '왼손잡이'),
 (1, 1, 8, 'tidy', '깔끔한', 'adj', 'e1_01_08', 'k1_01_08', 0, 'tide', '조수, 흐름'),
 (1, 1, 9, 'routine', '일과', 'n', 'e1_01_09', 'k1_01_09', 0, 'route', '경로'),
 (1, 1, 10, 'groceries', '식료품', 'n', 'e1_01_10', 'k1_01_10', 0, 'grocer', '식료품 상인');
INSERT INTO tbl_exam VALUES
 (1, 1, 1, 'I have a busy |schedule| this week.', '나는 이번 주에 |일정|이 바쁘다.', 'x1_01_01'),
 (1, 1, 2, 'She went out to run an |errand| for her mother.', '그녀는 어머니의 |심부름|을 하러 나갔다.', 'x1_01_02'),
 (1, 1, 3, 'Doing the dishes is my least favorite |chore|.', '설거지는 내가 가장 싫어하는 |집안일|이다.', 'x1_01_03'),
 (1, 1, 4, 'Our new |neighbor| brought us a cake.', '새로 온 |이웃|이 우리에게 케이크를 가져왔다.', 'x1_01_04'),
 (1, 1, 5, 'He |commutes| to the city by train.', '그는 기차로 도시까지 |통근한다|.', 'x1_01_05'),
 (1, 1, 6, 'The store sells kitchen |appliances| at low prices.', '그 가게는 주방 |가전제품|을 싼 가격에 판다.', 'x1_01_06'),
 (1, 1, 7, 'We had |leftovers| for dinner last night.', '우리는 어젯밤 저녁으로 |남은 음식|을 먹었다.', 'x1_01_07'),
 (1, 1, 8, 'She always keeps her room |tidy|.', '그녀는 항상 방을 |깔끔하게| 유지한다.', 'x1_01_08'),
 (1, 1, 9, 'Exercise is part of my daily |routine|.', '운동은 나의 |일과|의 일부이다.', 'x1_01_09'),
 (1, 1, 10, 'I need to buy |groceries| on the way home.', '나는 집에 가는 길에 |식료품|을 사야 한다.', 'x1_01_10');

-- Stage 1 / Chapter 2: 쇼핑·소비
INSERT INTO tbl_word VALUES
 (1, 2, 1, 'purchase', '구매하다', 'v', 'e1_02_01', 'k1_02_01', 0, 'pursue', '추구하다'),
 (1, 2, 2, 'refund', '환불', 'n', 'e1_02_02', 'k1_02_02', 0, 'refuse', '거절하다'),
 (1, 2, 3, 'receipt', '영수증', 'n', 'e1_02_03', 'k1_02_03', 0, 'recipe', '조리법'),
 (1, 2, 4, 'discount', '할인', 'n', 'e1_02_04', 'k1_02_04', 0, 'discourse', '담화'),
 (1, 2, 5, 'bargain', '싸게 산 물건', 'n', 'e1_02_05', 'k1_02_05', 0, 'barge', '바지선'),
 (1, 2, 6, 'expensive', '비싼', 'adj', 'e1_02_06', 'k1_02_06', 0, 'expansive', '광대한'),
 (1, 2, 7, 'warranty', '품질 보증', 'n', 'e1_02_07', 'k1_02_07', 0, 'warrant', '영장'),
 (1, 2, 8, 'customer', '고객', 'n', 'e1_02_08', 'k1_02_08', 0, 'costume', '의상'),
 (1, 2, 9, 'afford', '~할 여유가 있다', 'v', 'e1_02_09', 'k1_02_09', 0, 'affect', '영향을 미치다'),
 (1, 2, 10, 'merchandise', '상품', 'n', 'e1_02_10', 'k1_02_10', 0, 'merchant', '상인');
INSERT INTO tbl_exam VALUES
 (1, 2, 1, 'You can |purchase| tickets online.', '온라인으로 표를 |구매할| 수 있다.', 'x1_02_01'),
 (1, 2, 2, 'I asked for a |refund| because the shirt was torn.', '셔츠가 찢어져 있어서 나는 |환불|을 요청했다.', 'x1_02_02'),
 (1, 2, 3, 'Please keep your |receipt| for exchanges.', '교환을 위해 |영수증|을 보관해 주세요.', 'x1_02_03'),
 (1, 2, 4, 'Members get a ten percent |discount|.', '회원은 10퍼센트 |할인|을 받는다.', 'x1_02_04'),
 (1, 2, 5, 'This coat was a real |bargain|.', '이 코트는 정말 |싸게 산 물건|이었다.', 'x1_02_05'),
 (1, 2, 6, 'Hotels in the city center are |expensive|.', '도심의 호텔들은 |비싸다|.', 'x1_02_06'),
 (1, 2, 7, 'The laptop comes with a two-year |warranty|.', '그 노트북에는 2년 |품질 보증|이 딸려 있다.', 'x1_02_07'),
 (1, 2, 8, 'The |customer| complained about the service.', '그 |고객|은 서비스에 대해 불평했다.', 'x1_02_08'),
 (1, 2, 9, 'We cannot |afford| a new car this year.', '우리는 올해 새 차를 살 |여유가| 없다.', 'x1_02_09'),
 (1, 2, 10, 'The shop displays its |merchandise| in the window.', '그 가게는 진열창에 |상품|을 진열한다.', 'x1_02_10');

-- Stage 1 / Chapter 3: 여행·교통
INSERT INTO tbl_word VALUES
 (1, 3, 1, 'destination', '목적지', 'n', 'e1_03_01', 'k1_03_01', 0, 'destiny', '운명'),
 (1, 3, 2, 'itinerary', '여행 일정표', 'n', 'e1_03_02', 'k1_03_02', 0, 'itinerant', '떠돌아다니는'),
 (1, 3, 3, 'depart', '출발하다', 'v', 'e1_03_03', 'k1_03_03', 0, 'department', '부서'),
 (1, 3, 4, 'delay', '지연', 'n', 'e1_03_04', 'k1_03_04', 0, 'relay', '중계'),
 (1, 3, 5, 'luggage', '짐, 수하물', 'n', 'e1_03_05', 'k1_03_05', 0, 'lounge', '휴게실'),
 (1, 3, 6, 'passenger', '승객', 'n', 'e1_03_06', 'k1_03_06', 0, 'passage', '통로'),
 (1, 3, 7, 'reservation', '예약', 'n', 'e1_03_07', 'k1_03_07', 0, 'reservoir', '저수지'),
 (1, 3, 8, 'fare', '(교통) 요금', 'n', 'e1_03_08', 'k1_03_08', 0, 'fair', '박람회; 공정한'),
 (1, 3, 9, 'vehicle', '차량', 'n', 'e1_03_09', 'k1_03_09', 0, 'vessel', '선박'),
 (1, 3, 10, 'abroad', '해외에서, 해외로', 'adv', 'e1_03_10', 'k1_03_10', 0, 'aboard', '탑승한');
INSERT INTO tbl_exam VALUES
 (1, 3, 1, 'Paris is a popular |destination| for tourists.', '파리는 관광객들에게 인기 있는 |목적지|이다.', 'x1_03_01'),
 (1, 3, 2, 'The travel agent sent us our |itinerary|.', '여행사가 우리에게 |여행 일정표|를 보냈다.', 'x1_03_02'),
 (1, 3, 3, 'The train will |depart| at noon.', '기차는 정오에 |출발할| 것이다.', 'x1_03_03'),
 (1, 3, 4, 'The flight had a two-hour |delay|.', '그 항공편은 두 시간 |지연|되었다.', 'x1_03_04'),
 (1, 3, 5, 'Please do not leave your |luggage| unattended.', '공항에서 |짐|을 방치하지 마십시오.', 'x1_03_05'),
 (1, 3, 6, 'All |passengers| must wear seat belts.', '모든 |승객|은 안전벨트를 착용해야 한다.', 'x1_03_06'),
 (1, 3, 7, 'I made a |reservation| at the hotel.', '나는 그 호텔에 |예약|을 했다.', 'x1_03_07'),
 (1, 3, 8, 'The bus |fare| went up last month.', '지난달에 버스 |요금|이 올랐다.', 'x1_03_08'),
 (1, 3, 9, 'Park your |vehicle| in the designated area.', '지정된 구역에 |차량|을 주차하세요.', 'x1_03_09'),
 (1, 3, 10, 'She plans to study |abroad| next year.', '그녀는 내년에 |해외에서| 공부할 계획이다.', 'x1_03_10');

-- Stage 1 / Chapter 4: 건강·의료
INSERT INTO tbl_word VALUES
 (1, 4, 1, 'symptom', '증상', 'n', 'e1_04_01', 'k1_04_01', 0, 'symphony', '교향곡'),
 (1, 4, 2, 'prescription', '처방전', 'n', 'e1_04_02', 'k1_04_02', 0, 'description', '묘사'),
 (1, 4, 3, 'recover', '회복하다', 'v', 'e1_04_03', 'k1_04_03', 0, 'discover', '발견하다'),
 (1, 4, 4, 'diagnose', '진단하다', 'v', 'e1_04_04', 'k1_04_04', 0, 'diagonal', '대각선의'),
 (1, 4, 5, 'nutrition', '영양', 'n', 'e1_04_05', 'k1_04_05', 0, 'nutrient', '영양소'),
 (1, 4, 6, 'chronic', '만성의', 'adj', 'e1_04_06', 'k1_04_06', 0, 'chronicle', '연대기'),
 (1, 4, 7, 'contagious', '전염성의', 'adj', 'e1_04_07', 'k1_04_07', 0, 'contiguous', '인접한'),
 (1, 4, 8, 'remedy', '치료법', 'n', 'e1_04_08', 'k1_04_08', 0, 'remedial', '보충의'),
 (1, 4, 9, 'fatigue', '피로', 'n', 'e1_04_09', 'k1_04_09', 0, 'fatal', '치명적인'),
 (1, 4, 10, 'injury', '부상', 'n', 'e1_04_10', 'k1_04_10', 0, 'injustice', '불공평');
INSERT INTO tbl_exam VALUES
 (1, 4, 1, 'A fever is a common |symptom| of the flu.', '열은 독감의 흔한 |증상|이다.', 'x1_04_01'),
 (1, 4, 2, 'The doctor wrote me a |prescription|.', '의사가 나에게 |처방전|을 써 주었다.', 'x1_04_02'),
 (1, 4, 3, 'It took him a month to |recover| from the surgery.', '그가 수술에서 |회복하는| 데 한 달이 걸렸다.', 'x1_04_03'),
 (1, 4, 4, 'Doctors |diagnosed| her with asthma.', '의사들은 그녀를 천식으로 |진단했다|.', 'x1_04_04'),
 (1, 4, 5, 'Good |nutrition| is essential for children.', '좋은 |영양|은 아이들에게 필수적이다.', 'x1_04_05'),
 (1, 4, 6, 'He suffers from |chronic| back pain.', '그는 |만성| 요통을 앓고 있다.', 'x1_04_06'),
 (1, 4, 7, 'The disease is highly |contagious|.', '그 질병은 |전염성|이 매우 강하다.', 'x1_04_07'),
 (1, 4, 8, 'Honey is a traditional |remedy| for a sore throat.', '꿀은 인후통에 대한 전통적인 |치료법|이다.', 'x1_04_08'),
 (1, 4, 9, 'Lack of sleep causes |fatigue|.', '수면 부족은 |피로|를 유발한다.', 'x1_04_09'),
 (1, 4, 10, 'The player missed the game because of an |injury|.', '그 선수는 |부상| 때문에 경기에 빠졌다.', 'x1_04_10');

-- Stage 1 / Chapter 5: 직장·업무
INSERT INTO tbl_word VALUES
 (1, 5, 1, 'colleague', '동료', 'n', 'e1_05_01', 'k1_05_01', 0, 'college', '대학'),
 (1, 5, 2, 'deadline', '마감 기한', 'n', 'e1_05_02', 'k1_05_02', 0, 'headline', '표제'),
 (1, 5, 3, 'promote', '승진시키다', 'v', 'e1_05_03', 'k1_05_03', 0, 'promise', '약속하다'),
 (1, 5, 4, 'resign', '사임하다', 'v', 'e1_05_04', 'k1_05_04', 0, 'design', '설계하다'),
 (1, 5, 5, 'applicant', '지원자', 'n', 'e1_05_05', 'k1_05_05', 0, 'applause', '박수'),
 (1, 5, 6, 'salary', '급여', 'n', 'e1_05_06', 'k1_05_06', 0, 'celery', '셀러리'),
 (1, 5, 7, 'negotiate', '협상하다', 'v', 'e1_05_07', 'k1_05_07', 0, 'navigate', '항해하다'),
 (1, 5, 8, 'supervisor', '상사, 감독관', 'n', 'e1_05_08', 'k1_05_08', 0, 'superior', '우수한'),
 (1, 5, 9, 'agenda', '안건, 의제', 'n', 'e1_05_09', 'k1_05_09', 0, 'agent', '대리인'),
 (1, 5, 10, 'efficient', '효율적인', 'adj', 'e1_05_10', 'k1_05_10', 0, 'sufficient', '충분한');
INSERT INTO tbl_exam VALUES
 (1, 5, 1, 'I had lunch with a |colleague| from work.', '나는 직장 |동료|와 점심을 먹었다.', 'x1_05_01'),
 (1, 5, 2, 'We must finish the report before the |deadline|.', '우리는 |마감 기한| 전에 보고서를 끝내야 한다.', 'x1_05_02'),
 (1, 5, 3, 'She was |promoted| to manager last year.', '그녀는 작년에 관리자로 |승진했다|.', 'x1_05_03'),
 (1, 5, 4, 'The director decided to |resign| from his post.', '그 이사는 자리에서 |사임하기로| 결정했다.', 'x1_05_04'),
 (1, 5, 5, 'Each |applicant| must submit a resume.', '각 |지원자|는 이력서를 제출해야 한다.', 'x1_05_05'),
 (1, 5, 6, 'He earns a good |salary| at the bank.', '그는 은행에서 높은 |급여|를 받는다.', 'x1_05_06'),
 (1, 5, 7, 'The union will |negotiate| with the company.', '노조는 회사와 |협상할| 것이다.', 'x1_05_07'),
 (1, 5, 8, 'Report any problems to your |supervisor|.', '어떤 문제든 |상사|에게 보고하세요.', 'x1_05_08'),
 (1, 5, 9, 'The first item on the |agenda| is the budget.', '회의 |안건|의 첫 번째 항목은 예산이다.', 'x1_05_09'),
 (1, 5, 10, 'The new system is more |efficient| than the old one.', '새 시스템은 이전 것보다 더 |효율적이다|.', 'x1_05_10');

-- Stage 1 / Chapter 6: 교육·학문
INSERT INTO tbl_word VALUES
 (1, 6, 1, 'curriculum', '교육 과정', 'n', 'e1_06_01', 'k1_06_01', 0, 'curious', '호기심 많은'),
 (1, 6, 2, 'tuition', '수업료', 'n', 'e1_06_02', 'k1_06_02', 0, 'intuition', '직관'),
 (1, 6, 3, 'enroll', '등록하다', 'v', 'e1_06_03', 'k1_06_03', 0, 'enrich', '풍부하게 하다'),
 (1, 6, 4, 'scholarship', '장학금', 'n', 'e1_06_04', 'k1_06_04', 0, 'scholar', '학자'),
 (1, 6, 5, 'thesis', '논문', 'n', 'e1_06_05', 'k1_06_05', 0, 'synthesis', '종합'),
 (1, 6, 6, 'lecture', '강의', 'n', 'e1_06_06', 'k1_06_06', 0, 'lecturer', '강사'),
 (1, 6, 7, 'assignment', '과제', 'n', 'e1_06_07', 'k1_06_07', 0, 'assessment', '평가'),
 (1, 6, 8, 'diligent', '부지런한', 'adj', 'e1_06_08', 'k1_06_08', 0, 'delinquent', '비행의'),
 (1, 6, 9, 'literacy', '읽고 쓰는 능력', 'n', 'e1_06_09', 'k1_06_09', 0, 'literary', '문학의'),
 (1, 6, 10, 'graduate', '졸업하다', 'v', 'e1_06_10', 'k1_06_10', 0, 'gradual', '점진적인');
INSERT INTO tbl_exam VALUES
 (1, 6, 1, 'The school added coding to its |curriculum|.', '그 학교는 |교육 과정|에 코딩을 추가했다.', 'x1_06_01'),
 (1, 6, 2, 'The |tuition| at private universities keeps rising.', '사립 대학의 |수업료|가 계속 오르고 있다.', 'x1_06_02'),
 (1, 6, 3, 'More students |enrolled| in the course this year.', '올해 더 많은 학생이 그 강좌에 |등록했다|.', 'x1_06_03'),
 (1, 6, 4, 'She won a |scholarship| to study medicine.', '그녀는 의학을 공부할 |장학금|을 받았다.', 'x1_06_04'),
 (1, 6, 5, 'He is writing his |thesis| on ancient history.', '그는 고대사에 관한 |논문|을 쓰고 있다.', 'x1_06_05'),
 (1, 6, 6, 'The professor gave a |lecture| on economics.', '교수는 경제학에 관한 |강의|를 했다.', 'x1_06_06'),
 (1, 6, 7, 'The |assignment| is due next Monday.', '그 |과제|는 다음 주 월요일까지이다.', 'x1_06_07'),
 (1, 6, 8, 'The |diligent| student reviews every lesson.', '그 |부지런한| 학생은 모든 수업을 복습한다.', 'x1_06_08'),
 (1, 6, 9, 'The program aims to improve adult |literacy|.', '그 프로그램은 성인의 |읽고 쓰는 능력|을 높이는 것을 목표로 한다.', 'x1_06_09'),
 (1, 6, 10, 'She will |graduate| from college in June.', '그녀는 6월에 대학을 |졸업할| 것이다.', 'x1_06_10');

-- Stage 1 / Chapter 7: 환경·자연
INSERT INTO tbl_word VALUES
 (1, 7, 1, 'pollution', '오염', 'n', 'e1_07_01', 'k1_07_01', 0, 'solution', '해결책'),
 (1, 7, 2, 'habitat', '서식지', 'n', 'e1_07_02', 'k1_07_02', 0, 'habit', '습관'),
 (1, 7, 3, 'endangered', '멸종 위기에 처한', 'adj', 'e1_07_03', 'k1_07_03', 0, 'dangerous', '위험한'),
 (1, 7, 4, 'recycle', '재활용하다', 'v', 'e1_07_04', 'k1_07_04', 0, 'recite', '암송하다'),
 (1, 7, 5, 'drought', '가뭄', 'n', 'e1_07_05', 'k1_07_05', 0, 'draught', '외풍'),
 (1, 7, 6, 'emission', '배출', 'n', 'e1_07_06', 'k1_07_06', 0, 'omission', '생략'),
 (1, 7, 7, 'conserve', '보존하다, 아끼다', 'v', 'e1_07_07', 'k1_07_07', 0, 'conservative', '보수적인'),
 (1, 7, 8, 'fertile', '비옥한', 'adj', 'e1_07_08', 'k1_07_08', 0, 'futile', '헛된'),
 (1, 7, 9, 'extinct', '멸종된', 'adj', 'e1_07_09', 'k1_07_09', 0, 'distinct', '뚜렷한'),
 (1, 7, 10, 'climate', '기후', 'n', 'e1_07_10', 'k1_07_10', 0, 'climax', '절정');
INSERT INTO tbl_exam VALUES
 (1, 7, 1, 'Air |pollution| is a serious problem in big cities.', '대기 |오염|은 대도시의 심각한 문제이다.', 'x1_07_01'),
 (1, 7, 2, 'Cutting down forests destroys the |habitat| of many animals.', '숲을 베어 내는 것은 많은 동물의 |서식지|를 파괴한다.', 'x1_07_02'),
 (1, 7, 3, 'The panda is an |endangered| species.', '판다는 |멸종 위기에 처한| 종이다.', 'x1_07_03'),
 (1, 7, 4, 'We |recycle| paper and plastic bottles.', '우리는 종이와 플라스틱 병을 |재활용한다|.', 'x1_07_04'),
 (1, 7, 5, 'The long |drought| ruined the crops.', '오랜 |가뭄|이 농작물을 망쳤다.', 'x1_07_05'),
 (1, 7, 6, 'The law limits carbon |emissions| from factories.', '그 법은 공장의 탄소 |배출|을 제한한다.', 'x1_07_06'),
 (1, 7, 7, 'Turn off the lights to |conserve| energy.', '에너지를 |아끼기| 위해 불을 끄세요.', 'x1_07_07'),
 (1, 7, 8, 'The valley has |fertile| soil.', '그 계곡은 |비옥한| 토양을 가지고 있다.', 'x1_07_08'),
 (1, 7, 9, 'Dinosaurs became |extinct| millions of years ago.', '공룡은 수백만 년 전에 |멸종되었다|.', 'x1_07_09'),
 (1, 7, 10, 'The |climate| here is mild all year.', '이곳의 |기후|는 일 년 내내 온화하다.', 'x1_07_10');

-- Stage 1 / Chapter 8: 과학·기술
INSERT INTO tbl_word VALUES
 (1, 8, 1, 'experiment', '실험', 'n', 'e1_08_01', 'k1_08_01', 0, 'experience', '경험'),
 (1, 8, 2, 'invent', '발명하다', 'v', 'e1_08_02', 'k1_08_02', 0, 'invert', '뒤집다'),
 (1, 8, 3, 'device', '장치', 'n', 'e1_08_03', 'k1_08_03', 0, 'devise', '고안하다'),
 (1, 8, 4, 'hypothesis', '가설', 'n', 'e1_08_04', 'k1_08_04', 0, 'hypocrisy', '위선'),
 (1, 8, 5, 'innovation', '혁신', 'n', 'e1_08_05', 'k1_08_05', 0, 'renovation', '보수, 수리'),
 (1, 8, 6, 'laboratory', '실험실', 'n', 'e1_08_06', 'k1_08_06', 0, 'lavatory', '화장실'),
 (1, 8, 7, 'analyze', '분석하다', 'v', 'e1_08_07', 'k1_08_07', 0, 'paralyze', '마비시키다'),
 (1, 8, 8, 'artificial', '인공의', 'adj', 'e1_08_08', 'k1_08_08', 0, 'artifact', '인공물'),
 (1, 8, 9, 'precise', '정확한', 'adj', 'e1_08_09', 'k1_08_09', 0, 'precious', '귀중한'),
 (1, 8, 10, 'obsolete', '쓸모없게 된, 구식의', 'adj', 'e1_08_10', 'k1_08_10', 0, 'absolute', '절대적인');
INSERT INTO tbl_exam VALUES
 (1, 8, 1, 'The students conducted an |experiment| in the lab.', '학생들은 실험실에서 |실험|을 했다.', 'x1_08_01'),
 (1, 8, 2, 'Who |invented| the telephone?', '누가 전화기를 |발명했나요|?', 'x1_08_02'),
 (1, 8, 3, 'This |device| measures air quality.', '이 |장치|는 공기 질을 측정한다.', 'x1_08_03'),
 (1, 8, 4, 'The data supported her |hypothesis|.', '그 자료는 그녀의 |가설|을 뒷받침했다.', 'x1_08_04'),
 (1, 8, 5, 'The company is known for its |innovation|.', '그 회사는 |혁신|으로 유명하다.', 'x1_08_05'),
 (1, 8, 6, 'Samples were sent to the |laboratory| for testing.', '샘플들은 검사를 위해 |실험실|로 보내졌다.', 'x1_08_06'),
 (1, 8, 7, 'Scientists |analyze| the data carefully.', '과학자들은 자료를 신중하게 |분석한다|.', 'x1_08_07'),
 (1, 8, 8, 'The drink contains no |artificial| flavors.', '그 음료에는 |인공| 향료가 들어 있지 않다.', 'x1_08_08'),
 (1, 8, 9, 'The machine makes very |precise| measurements.', '그 기계는 매우 |정확한| 측정을 한다.', 'x1_08_09'),
 (1, 8, 10, 'Smartphones made many old devices |obsolete|.', '스마트폰은 많은 옛 기기를 |쓸모없게| 만들었다.', 'x1_08_10');

-- Stage 1 / Chapter 9: 경제·금융
INSERT INTO tbl_word VALUES
 (1, 9, 1, 'budget', '예산', 'n', 'e1_09_01', 'k1_09_01', 0, 'budge', '조금 움직이다'),
 (1, 9, 2, 'invest', '투자하다', 'v', 'e1_09_02', 'k1_09_02', 0, 'infest', '들끓다'),
 (1, 9, 3, 'inflation', '물가 상승', 'n', 'e1_09_03', 'k1_09_03', 0, 'inflammation', '염증'),
 (1, 9, 4, 'revenue', '수익, 세입', 'n', 'e1_09_04', 'k1_09_04', 0, 'revenge', '복수'),
 (1, 9, 5, 'debt', '빚, 부채', 'n', 'e1_09_05', 'k1_09_05', 0, 'debit', '인출'),
 (1, 9, 6, 'currency', '통화, 화폐', 'n', 'e1_09_06', 'k1_09_06', 0, 'current', '현재의'),
 (1, 9, 7, 'profitable', '수익성 있는', 'adj', 'e1_09_07', 'k1_09_07', 0, 'proficient', '능숙한'),
 (1, 9, 8, 'loan', '대출', 'n', 'e1_09_08', 'k1_09_08', 0, 'lawn', '잔디밭'),
 (1, 9, 9, 'recession', '경기 침체', 'n', 'e1_09_09', 'k1_09_09', 0, 'procession', '행렬'),
 (1, 9, 10, 'expenditure', '지출', 'n', 'e1_09_10', 'k1_09_10', 0, 'expedition', '탐험');
INSERT INTO tbl_exam VALUES
 (1, 9, 1, 'The city has a limited |budget| for roads.', '시는 도로에 쓸 |예산|이 한정되어 있다.', 'x1_09_01'),
 (1, 9, 2, 'Many people |invest| in real estate.', '많은 사람들이 부동산에 |투자한다|.', 'x1_09_02'),
 (1, 9, 3, 'High |inflation| reduces the value of savings.', '높은 |물가 상승|은 저축의 가치를 떨어뜨린다.', 'x1_09_03'),
 (1, 9, 4, 'The |revenue| of the company rose by ten percent.', '그 회사의 |수익|은 10퍼센트 증가했다.', 'x1_09_04'),
 (1, 9, 5, 'He finally paid off his |debt|.', '그는 마침내 |빚|을 다 갚았다.', 'x1_09_05'),
 (1, 9, 6, 'The euro is the |currency| of many European countries.', '유로는 많은 유럽 국가의 |통화|이다.', 'x1_09_06'),
 (1, 9, 7, 'The new store has been very |profitable|.', '새 매장은 매우 |수익성이 좋았다|.', 'x1_09_07'),
 (1, 9, 8, 'She took out a |loan| to buy a house.', '그녀는 집을 사려고 |대출|을 받았다.', 'x1_09_08'),
 (1, 9, 9, 'Many companies cut jobs during the |recession|.', '많은 회사가 |경기 침체| 동안 일자리를 줄였다.', 'x1_09_09'),
 (1, 9, 10, 'The government reduced its |expenditure| on defense.', '정부는 국방 |지출|을 줄였다.', 'x1_09_10');

-- Stage 1 / Chapter 10: 문화·예술
INSERT INTO tbl_word VALUES
 (1, 10, 1, 'exhibition', '전시회', 'n', 'e1_10_01', 'k1_10_01', 0, 'prohibition', '금지'),
 (1, 10, 2, 'heritage', '유산', 'n', 'e1_10_02', 'k1_10_02', 0, 'hermitage', '은둔처'),
 (1, 10, 3, 'masterpiece', '걸작', 'n', 'e1_10_03', 'k1_10_03', 0, 'mastermind', '주모자'),
 (1, 10, 4, 'audience', '관객, 청중', 'n', 'e1_10_04', 'k1_10_04', 0, 'audition', '오디션'),
 (1, 10, 5, 'tradition', '전통', 'n', 'e1_10_05', 'k1_10_05', 0, 'traction', '견인력'),
 (1, 10, 6, 'sculpture', '조각품', 'n', 'e1_10_06', 'k1_10_06', 0, 'culture', '문화'),
 (1, 10, 7, 'perform', '공연하다', 'v', 'e1_10_07', 'k1_10_07', 0, 'preform', '미리 형성하다'),
 (1, 10, 8, 'genre', '장르', 'n', 'e1_10_08', 'k1_10_08', 0, 'gender', '성별'),
 (1, 10, 9, 'authentic', '진짜의, 정통의', 'adj', 'e1_10_09', 'k1_10_09', 0, 'authoritative', '권위 있는'),
 (1, 10, 10, 'compose', '작곡하다', 'v', 'e1_10_10', 'k1_10_10', 0, 'compost', '퇴비');
INSERT INTO tbl_exam VALUES
 (1, 10, 1, 'The museum is holding a photo |exhibition|.', '그 박물관은 사진 |전시회|를 열고 있다.', 'x1_10_01'),
 (1, 10, 2, 'The temple is part of our cultural |heritage|.', '그 사원은 우리 문화 |유산|의 일부이다.', 'x1_10_02'),
 (1, 10, 3, 'The painting is considered a |masterpiece|.', '그 그림은 |걸작|으로 여겨진다.', 'x1_10_03'),
 (1, 10, 4, 'When the show ended, the |audience| applauded loudly.', '공연이 끝나자 |관객|은 크게 박수를 쳤다.', 'x1_10_04'),
 (1, 10, 5, 'Eating rice cakes on New Year is a Korean |tradition|.', '설날에 떡을 먹는 것은 한국의 |전통|이다.', 'x1_10_05'),
 (1, 10, 6, 'A bronze |sculpture| stands in the park.', '공원에 청동 |조각품|이 서 있다.', 'x1_10_06'),
 (1, 10, 7, 'The band will |perform| at the festival.', '그 밴드는 축제에서 |공연할| 것이다.', 'x1_10_07'),
 (1, 10, 8, 'Jazz is my favorite |genre| of music.', '재즈는 내가 가장 좋아하는 음악 |장르|이다.', 'x1_10_08'),
 (1, 10, 9, 'The restaurant serves |authentic| Italian food.', '그 식당은 |정통| 이탈리아 음식을 제공한다.', 'x1_10_09'),
 (1, 10, 10, 'Mozart began to |compose| music as a child.', '모차르트는 어린 시절에 음악을 |작곡하기| 시작했다.', 'x1_10_10');

-- Stage 1 / Chapter 11: 정치·법
INSERT INTO tbl_word VALUES
 (1, 11, 1, 'election', '선거', 'n', 'e1_11_01', 'k1_11_01', 0, 'selection', '선택'),
 (1, 11, 2, 'legislation', '법률, 입법', 'n', 'e1_11_02', 'k1_11_02', 0, 'legislature', '입법부'),
 (1, 11, 3, 'candidate', '후보자', 'n', 'e1_11_03', 'k1_11_03', 0, 'candid', '솔직한'),
 (1, 11, 4, 'verdict', '평결', 'n', 'e1_11_04', 'k1_11_04', 0, 'edict', '칙령'),
 (1, 11, 5, 'regulate', '규제하다', 'v', 'e1_11_05', 'k1_11_05', 0, 'regular', '규칙적인'),
 (1, 11, 6, 'policy', '정책', 'n', 'e1_11_06', 'k1_11_06', 0, 'police', '경찰'),
 (1, 11, 7, 'violate', '위반하다', 'v', 'e1_11_07', 'k1_11_07', 0, 'violent', '폭력적인'),
 (1, 11, 8, 'democracy', '민주주의', 'n', 'e1_11_08', 'k1_11_08', 0, 'demography', '인구 통계학'),
 (1, 11, 9, 'testify', '증언하다', 'v', 'e1_11_09', 'k1_11_09', 0, 'justify', '정당화하다'),
 (1, 11, 10, 'lawsuit', '소송', 'n', 'e1_11_10', 'k1_11_10', 0, 'pursuit', '추구');
INSERT INTO tbl_exam VALUES
 (1, 11, 1, 'The presidential |election| is held every five years.', '대통령 |선거|는 5년마다 치러진다.', 'x1_11_01'),
 (1, 11, 2, 'New |legislation| protects the rights of consumers.', '새 |법률|은 소비자의 권리를 보호한다.', 'x1_11_02'),
 (1, 11, 3, 'Each |candidate| gave a speech on TV.', '각 |후보자|는 텔레비전에서 연설을 했다.', 'x1_11_03'),
 (1, 11, 4, 'The jury reached a |verdict| after two days.', '배심원단은 이틀 만에 |평결|에 도달했다.', 'x1_11_04'),
 (1, 11, 5, 'The government |regulates| the sale of medicine.', '정부는 의약품 판매를 |규제한다|.', 'x1_11_05'),
 (1, 11, 6, 'The new |policy| will take effect next year.', '새 |정책|은 내년에 시행될 것이다.', 'x1_11_06'),
 (1, 11, 7, 'Drivers who |violate| traffic laws will be fined.', '교통 법규를 |위반하는| 운전자는 벌금을 물게 된다.', 'x1_11_07'),
 (1, 11, 8, 'Free speech is essential to |democracy|.', '언론의 자유는 |민주주의|에 필수적이다.', 'x1_11_08'),
 (1, 11, 9, 'The witness agreed to |testify| in court.', '그 증인은 법정에서 |증언하기로| 동의했다.', 'x1_11_09'),
 (1, 11, 10, 'The company faces a |lawsuit| from its customers.', '그 회사는 고객들이 제기한 |소송|에 직면해 있다.', 'x1_11_10');

-- Stage 1 / Chapter 12: 사회·미디어
INSERT INTO tbl_word VALUES
 (1, 12, 1, 'population', '인구', 'n', 'e1_12_01', 'k1_12_01', 0, 'popularity', '인기'),
 (1, 12, 2, 'volunteer', '자원봉사자', 'n', 'e1_12_02', 'k1_12_02', 0, 'voluntary', '자발적인'),
 (1, 12, 3, 'broadcast', '방송하다', 'v', 'e1_12_03', 'k1_12_03', 0, 'forecast', '예보하다'),
 (1, 12, 4, 'poverty', '빈곤, 가난', 'n', 'e1_12_04', 'k1_12_04', 0, 'property', '재산'),
 (1, 12, 5, 'diversity', '다양성', 'n', 'e1_12_05', 'k1_12_05', 0, 'adversity', '역경'),
 (1, 12, 6, 'journalist', '기자', 'n', 'e1_12_06', 'k1_12_06', 0, 'journal', '일지, 학술지'),
 (1, 12, 7, 'welfare', '복지', 'n', 'e1_12_07', 'k1_12_07', 0, 'warfare', '전쟁'),
 (1, 12, 8, 'survey', '설문 조사', 'n', 'e1_12_08', 'k1_12_08', 0, 'surveillance', '감시'),
 (1, 12, 9, 'elderly', '나이 든, 연세가 드신', 'adj', 'e1_12_09', 'k1_12_09', 0, 'orderly', '질서 정연한'),
 (1, 12, 10, 'influence', '영향', 'n', 'e1_12_10', 'k1_12_10', 0, 'influenza', '독감');
INSERT INTO tbl_exam VALUES
 (1, 12, 1, 'The |population| of the city is growing fast.', '그 도시의 |인구|가 빠르게 늘고 있다.', 'x1_12_01'),
 (1, 12, 2, 'Many |volunteers| helped clean the beach.', '많은 |자원봉사자|들이 해변 청소를 도왔다.', 'x1_12_02'),
 (1, 12, 3, 'The match will be |broadcast| live.', '그 경기는 생중계로 |방송될| 것이다.', 'x1_12_03'),
 (1, 12, 4, 'Millions of people still live in |poverty|.', '수백만 명이 여전히 |빈곤| 속에 살고 있다.', 'x1_12_04'),
 (1, 12, 5, 'The city is proud of its cultural |diversity|.', '그 도시는 문화적 |다양성|을 자랑스러워한다.', 'x1_12_05'),
 (1, 12, 6, 'The |journalist| interviewed the mayor.', '그 |기자|는 시장을 인터뷰했다.', 'x1_12_06'),
 (1, 12, 7, 'The government spends more on social |welfare|.', '정부는 사회 |복지|에 더 많은 돈을 쓴다.', 'x1_12_07'),
 (1, 12, 8, 'According to a recent |survey|, most people read news online.', '최근 |설문 조사|에 따르면 대부분의 사람들이 온라인으로 뉴스를 읽는다.', 'x1_12_08'),
 (1, 12, 9, 'The center provides meals for |elderly| people.', '그 센터는 |나이 든| 사람들에게 식사를 제공한다.', 'x1_12_09'),
 (1, 12, 10, 'Social media has a strong |influence| on young people.', '소셜 미디어는 젊은이들에게 강한 |영향|을 미친다.', 'x1_12_10');

-- Stage 2 / Chapter 1: 일상생활
INSERT INTO tbl_word VALUES
 (2, 1, 1, 'cluttered', '어수선한', 'adj', 'e2_01_01', 'k2_01_01', 0, 'clustered', '무리를 이룬'),
 (2, 1, 2, 'punctual', '시간을 잘 지키는', 'adj', 'e2_01_02', 'k2_01_02', 0, 'punctuate', '구두점을 찍다');
INSERT INTO tbl_exam VALUES
 (2, 1, 1, 'My desk is always |cluttered| with papers.', '내 책상은 항상 서류로 |어수선하다|.', 'x2_01_01'),
 (2, 1, 2, 'He is always |punctual| for meetings.', '그는 항상 회의 시간을 |잘 지킨다|.', 'x2_01_02');

-- Stage 2 / Chapter 2: 쇼핑·소비
INSERT INTO tbl_word VALUES
 (2, 2, 1, 'defective', '결함이 있는', 'adj', 'e2_02_01', 'k2_02_01', 0, 'detective', '탐정'),
 (2, 2, 2, 'retail', '소매', 'n', 'e2_02_02', 'k2_02_02', 0, 'retain', '유지하다');
INSERT INTO tbl_exam VALUES
 (2, 2, 1, 'The store replaced the |defective| product.', '그 가게는 |결함이 있는| 제품을 교환해 주었다.', 'x2_02_01'),
 (2, 2, 2, 'She has worked in |retail| for ten years.', '그녀는 10년 동안 |소매|업에서 일해 왔다.', 'x2_02_02');

-- Stage 2 / Chapter 3: 여행·교통
INSERT INTO tbl_word VALUES
 (2, 3, 1, 'accommodation', '숙박 시설', 'n', 'e2_03_01', 'k2_03_01', 0, 'accumulation', '축적'),
 (2, 3, 2, 'commuter', '통근자', 'n', 'e2_03_02', 'k2_03_02', 0, 'computer', '컴퓨터');
INSERT INTO tbl_exam VALUES
 (2, 3, 1, 'The price includes meals and |accommodation|.', '가격에는 식사와 |숙박 시설|이 포함되어 있다.', 'x2_03_01'),
 (2, 3, 2, 'The train was full of |commuters|.', '기차는 |통근자|들로 가득 찼다.', 'x2_03_02');

-- Stage 2 / Chapter 4: 건강·의료
INSERT INTO tbl_word VALUES
 (2, 4, 1, 'immune', '면역성이 있는', 'adj', 'e2_04_01', 'k2_04_01', 0, 'immense', '거대한'),
 (2, 4, 2, 'surgeon', '외과 의사', 'n', 'e2_04_02', 'k2_04_02', 0, 'sturgeon', '철갑상어');
INSERT INTO tbl_exam VALUES
 (2, 4, 1, 'Vitamins help keep your |immune| system strong.', '비타민은 |면역| 체계를 튼튼하게 유지하는 데 도움이 된다.', 'x2_04_01'),
 (2, 4, 2, 'The |surgeon| performed the operation successfully.', '그 |외과 의사|는 수술을 성공적으로 해냈다.', 'x2_04_02');

-- Stage 2 / Chapter 5: 직장·업무
INSERT INTO tbl_word VALUES
 (2, 5, 1, 'delegate', '위임하다', 'v', 'e2_05_01', 'k2_05_01', 0, 'dedicate', '바치다'),
 (2, 5, 2, 'personnel', '인사과, 직원', 'n', 'e2_05_02', 'k2_05_02', 0, 'personal', '개인적인');
INSERT INTO tbl_exam VALUES
 (2, 5, 1, 'A good manager knows how to |delegate| tasks.', '좋은 관리자는 업무를 |위임하는| 법을 안다.', 'x2_05_01'),
 (2, 5, 2, 'Please send your application to the |personnel| department.', '지원서를 |인사|과로 보내 주십시오.', 'x2_05_02');

-- Stage 2 / Chapter 6: 교육·학문
INSERT INTO tbl_word VALUES
 (2, 6, 1, 'plagiarism', '표절', 'n', 'e2_06_01', 'k2_06_01', 0, 'pragmatism', '실용주의'),
 (2, 6, 2, 'faculty', '교수진', 'n', 'e2_06_02', 'k2_06_02', 0, 'facility', '시설');
INSERT INTO tbl_exam VALUES
 (2, 6, 1, 'Students who commit |plagiarism| will fail the course.', '과제를 |표절|한 학생은 그 과목에서 낙제할 것이다.', 'x2_06_01'),
 (2, 6, 2, 'The |faculty| of the college meets once a month.', '그 대학의 |교수진|은 한 달에 한 번 모인다.', 'x2_06_02');

-- Stage 2 / Chapter 7: 환경·자연
INSERT INTO tbl_word VALUES
 (2, 7, 1, 'deforestation', '삼림 벌채', 'n', 'e2_07_01', 'k2_07_01', 0, 'desertification', '사막화'),
 (2, 7, 2, 'renewable', '재생 가능한', 'adj', 'e2_07_02', 'k2_07_02', 0, 'removable', '제거할 수 있는');
INSERT INTO tbl_exam VALUES
 (2, 7, 1, 'Rapid |deforestation| threatens the rainforest.', '급속한 |삼림 벌채|가 열대 우림을 위협한다.', 'x2_07_01'),
 (2, 7, 2, 'Solar power is a |renewable| energy source.', '태양열은 |재생 가능한| 에너지원이다.', 'x2_07_02');

-- Stage 2 / Chapter 8: 과학·기술
INSERT INTO tbl_word VALUES
 (2, 8, 1, 'genetic', '유전의, 유전적인', 'adj', 'e2_08_01', 'k2_08_01', 0, 'generic', '일반적인'),
 (2, 8, 2, 'compatible', '호환되는', 'adj', 'e2_08_02', 'k2_08_02', 0, 'comparable', '비교할 만한');
INSERT INTO tbl_exam VALUES
 (2, 8, 1, 'The disease is caused by a |genetic| defect.', '그 질병은 |유전적| 결함으로 인해 생긴다.', 'x2_08_01'),
 (2, 8, 2, 'This software is |compatible| with most computers.', '이 소프트웨어는 대부분의 컴퓨터와 |호환된다|.', 'x2_08_02');

-- Stage 2 / Chapter 9: 경제·금융
INSERT INTO tbl_word VALUES
 (2, 9, 1, 'dividend', '배당금', 'n', 'e2_09_01', 'k2_09_01', 0, 'divide', '나누다'),
 (2, 9, 2, 'fluctuate', '변동하다', 'v', 'e2_09_02', 'k2_09_02', 0, 'flutter', '펄럭이다');
INSERT INTO tbl_exam VALUES
 (2, 9, 1, 'Shareholders received a large |dividend|.', '주주들은 많은 |배당금|을 받았다.', 'x2_09_01'),
 (2, 9, 2, 'Oil prices |fluctuate| from day to day.', '유가는 날마다 |변동한다|.', 'x2_09_02');

-- Stage 2 / Chapter 10: 문화·예술
INSERT INTO tbl_word VALUES
 (2, 10, 1, 'renowned', '유명한', 'adj', 'e2_10_01', 'k2_10_01', 0, 'renounce', '포기하다'),
 (2, 10, 2, 'contemporary', '현대의', 'adj', 'e2_10_02', 'k2_10_02', 0, 'temporary', '일시적인');
INSERT INTO tbl_exam VALUES
 (2, 10, 1, 'She is a |renowned| pianist.', '그녀는 |유명한| 피아니스트이다.', 'x2_10_01'),
 (2, 10, 2, 'The gallery shows |contemporary| art.', '그 미술관은 |현대| 미술을 전시한다.', 'x2_10_02');

-- Stage 2 / Chapter 11: 정치·법
INSERT INTO tbl_word VALUES
 (2, 11, 1, 'amendment', '개정, 수정안', 'n', 'e2_11_01', 'k2_11_01', 0, 'amenity', '편의 시설'),
 (2, 11, 2, 'sanction', '제재', 'n', 'e2_11_02', 'k2_11_02', 0, 'sanctuary', '보호 구역');
INSERT INTO tbl_exam VALUES
 (2, 11, 1, 'Congress passed an |amendment| to the law.', '의회는 그 법의 |개정안|을 통과시켰다.', 'x2_11_01'),
 (2, 11, 2, 'The United Nations imposed |sanctions| on the country.', '유엔은 그 나라에 |제재|를 가했다.', 'x2_11_02');

-- Stage 2 / Chapter 12: 사회·미디어
INSERT INTO tbl_word VALUES
 (2, 12, 1, 'census', '인구 조사', 'n', 'e2_12_01', 'k2_12_01', 0, 'consensus', '합의'),
 (2, 12, 2, 'editorial', '사설', 'n', 'e2_12_02', 'k2_12_02', 0, 'editor', '편집자');
INSERT INTO tbl_exam VALUES
 (2, 12, 1, 'In that country, a |census| is taken every ten years.', '그 나라에서 |인구 조사|는 10년마다 실시된다.', 'x2_12_01'),
 (2, 12, 2, 'The newspaper ran an |editorial| on education.', '그 신문은 교육에 관한 |사설|을 실었다.', 'x2_12_02');

-- Stage 3 / Chapter 1: 일상생활
INSERT INTO tbl_word VALUES
 (3, 1, 1, 'frugal', '검소한', 'adj', 'e3_01_01', 'k3_01_01', 0, 'fragile', '깨지기 쉬운'),
 (3, 1, 2, 'hectic', '몹시 바쁜', 'adj', 'e3_01_02', 'k3_01_02', 0, 'heretic', '이단자');
INSERT INTO tbl_exam VALUES
 (3, 1, 1, 'My grandparents lived a |frugal| life.', '우리 조부모님은 |검소한| 삶을 사셨다.', 'x3_01_01'),
 (3, 1, 2, 'It was a |hectic| day at the office.', '사무실에서 |몹시 바쁜| 하루였다.', 'x3_01_02');

-- Stage 3 / Chapter 2: 쇼핑·소비
INSERT INTO tbl_word VALUES
 (3, 2, 1, 'lavish', '호화로운', 'adj', 'e3_02_01', 'k3_02_01', 0, 'ravish', '황홀하게 하다'),
 (3, 2, 2, 'counterfeit', '위조의', 'adj', 'e3_02_02', 'k3_02_02', 0, 'counterpart', '상대');
INSERT INTO tbl_exam VALUES
 (3, 2, 1, 'They held a |lavish| wedding party.', '그들은 |호화로운| 결혼 파티를 열었다.', 'x3_02_01'),
 (3, 2, 2, 'Police seized thousands of |counterfeit| bags.', '경찰은 수천 개의 |위조| 가방을 압수했다.', 'x3_02_02');

-- Stage 3 / Chapter 3: 여행·교통
INSERT INTO tbl_word VALUES
 (3, 3, 1, 'embark', '승선하다, 착수하다', 'v', 'e3_03_01', 'k3_03_01', 0, 'embargo', '통상 금지'),
 (3, 3, 2, 'detour', '우회로', 'n', 'e3_03_02', 'k3_03_02', 0, 'devour', '게걸스럽게 먹다');
INSERT INTO tbl_exam VALUES
 (3, 3, 1, 'Passengers began to |embark| at nine.', '승객들은 9시에 |승선하기| 시작했다.', 'x3_03_01'),
 (3, 3, 2, 'We took a |detour| because of the roadwork.', '도로 공사 때문에 우리는 |우회로|로 갔다.', 'x3_03_02');

-- Stage 3 / Chapter 4: 건강·의료
INSERT INTO tbl_word VALUES
 (3, 4, 1, 'vaccinate', '예방 접종하다', 'v', 'e3_04_01', 'k3_04_01', 0, 'vacillate', '망설이다'),
 (3, 4, 2, 'ailment', '(가벼운) 병', 'n', 'e3_04_02', 'k3_04_02', 0, 'aliment', '영양물');
INSERT INTO tbl_exam VALUES
 (3, 4, 1, 'All children should be |vaccinated| against measles.', '모든 아이들은 홍역 |예방 접종|을 받아야 한다.', 'x3_04_01'),
 (3, 4, 2, 'Colds are a common |ailment| in winter.', '감기는 겨울에 흔한 |병|이다.', 'x3_04_02');

-- Stage 3 / Chapter 5: 직장·업무
INSERT INTO tbl_word VALUES
 (3, 5, 1, 'reimburse', '상환하다', 'v', 'e3_05_01', 'k3_05_01', 0, 'reinforce', '강화하다'),
 (3, 5, 2, 'subordinate', '부하 직원', 'n', 'e3_05_02', 'k3_05_02', 0, 'coordinate', '조정하다');
INSERT INTO tbl_exam VALUES
 (3, 5, 1, 'The company will |reimburse| your travel expenses.', '회사는 당신의 출장비를 |상환해| 줄 것이다.', 'x3_05_01'),
 (3, 5, 2, 'She treats her |subordinates| with respect.', '그녀는 |부하 직원|들을 존중한다.', 'x3_05_02');

-- Stage 3 / Chapter 6: 교육·학문
INSERT INTO tbl_word VALUES
 (3, 6, 1, 'pedagogy', '교육학', 'n', 'e3_06_01', 'k3_06_01', 0, 'demagogy', '선동'),
 (3, 6, 2, 'dormitory', '기숙사', 'n', 'e3_06_02', 'k3_06_02', 0, 'dormant', '휴면의');
INSERT INTO tbl_exam VALUES
 (3, 6, 1, 'He studied |pedagogy| at graduate school.', '그는 대학원에서 |교육학|을 공부했다.', 'x3_06_01'),
 (3, 6, 2, 'First-year students live in the |dormitory|.', '1학년 학생들은 |기숙사|에서 생활한다.', 'x3_06_02');

-- Stage 3 / Chapter 7: 환경·자연
INSERT INTO tbl_word VALUES
 (3, 7, 1, 'erosion', '침식', 'n', 'e3_07_01', 'k3_07_01', 0, 'explosion', '폭발'),
 (3, 7, 2, 'biodiversity', '생물 다양성', 'n', 'e3_07_02', 'k3_07_02', 0, 'biography', '전기');
INSERT INTO tbl_exam VALUES
 (3, 7, 1, 'Trees help prevent soil |erosion|.', '나무는 토양 |침식|을 막는 데 도움이 된다.', 'x3_07_01'),
 (3, 7, 2, 'Coral reefs are rich in |biodiversity|.', '산호초는 |생물 다양성|이 풍부하다.', 'x3_07_02');

-- Stage 3 / Chapter 8: 과학·기술
INSERT INTO tbl_word VALUES
 (3, 8, 1, 'prototype', '시제품, 원형', 'n', 'e3_08_01', 'k3_08_01', 0, 'stereotype', '고정 관념'),
 (3, 8, 2, 'durable', '내구성 있는', 'adj', 'e3_08_02', 'k3_08_02', 0, 'curable', '치료할 수 있는');
INSERT INTO tbl_exam VALUES
 (3, 8, 1, 'Engineers tested the |prototype| last week.', '엔지니어들은 지난주에 |시제품|을 시험했다.', 'x3_08_01'),
 (3, 8, 2, 'This material is light but |durable|.', '이 소재는 가볍지만 |내구성이 있다|.', 'x3_08_02');

-- Stage 3 / Chapter 9: 경제·금융
INSERT INTO tbl_word VALUES
 (3, 9, 1, 'austerity', '긴축', 'n', 'e3_09_01', 'k3_09_01', 0, 'posterity', '후세'),
 (3, 9, 2, 'surplus', '흑자, 잉여', 'n', 'e3_09_02', 'k3_09_02', 0, 'surpass', '능가하다');
INSERT INTO tbl_exam VALUES
 (3, 9, 1, 'The government introduced |austerity| measures.', '정부는 |긴축| 정책을 도입했다.', 'x3_09_01'),
 (3, 9, 2, 'The country had a trade |surplus| last year.', '그 나라는 작년에 무역 |흑자|를 기록했다.', 'x3_09_02');

-- Stage 3 / Chapter 10: 문화·예술
INSERT INTO tbl_word VALUES
 (3, 10, 1, 'choreography', '안무', 'n', 'e3_10_01', 'k3_10_01', 0, 'geography', '지리학'),
 (3, 10, 2, 'acclaim', '찬사', 'n', 'e3_10_02', 'k3_10_02', 0, 'proclaim', '선언하다');
INSERT INTO tbl_exam VALUES
 (3, 10, 1, 'The |choreography| of the ballet was stunning.', '그 발레의 |안무|는 놀라웠다.', 'x3_10_01'),
 (3, 10, 2, 'Her first novel won critical |acclaim|.', '그녀의 첫 소설은 비평가들의 |찬사|를 받았다.', 'x3_10_02');

-- Stage 3 / Chapter 11: 정치·법
INSERT INTO tbl_word VALUES
 (3, 11, 1, 'ratify', '비준하다', 'v', 'e3_11_01', 'k3_11_01', 0, 'rectify', '바로잡다'),
 (3, 11, 2, 'defendant', '피고', 'n', 'e3_11_02', 'k3_11_02', 0, 'descendant', '후손');
INSERT INTO tbl_exam VALUES
 (3, 11, 1, 'Both countries agreed to |ratify| the treaty.', '두 나라는 그 조약을 |비준하기로| 합의했다.', 'x3_11_01'),
 (3, 11, 2, 'In court, the |defendant| denied all the charges.', '법정에서 |피고|는 모든 혐의를 부인했다.', 'x3_11_02');

-- Stage 3 / Chapter 12: 사회·미디어
INSERT INTO tbl_word VALUES
 (3, 12, 1, 'demographic', '인구 통계학적인', 'adj', 'e3_12_01', 'k3_12_01', 0, 'democratic', '민주적인'),
 (3, 12, 2, 'philanthropy', '자선 활동', 'n', 'e3_12_02', 'k3_12_02', 0, 'anthropology', '인류학');
INSERT INTO tbl_exam VALUES
 (3, 12, 1, 'The survey shows |demographic| changes in rural areas.', '그 조사는 농촌 지역의 |인구 통계학적| 변화를 보여 준다.', 'x3_12_01'),
 (3, 12, 2, 'He devoted his fortune to |philanthropy|.', '그는 재산을 |자선 활동|에 바쳤다.', 'x3_12_02');

-- Stage 4 / Chapter 1: 일상생활
INSERT INTO tbl_word VALUES
 (4, 1, 1, 'meticulous', '꼼꼼한', 'adj', 'e4_01_01', 'k4_01_01', 0, 'ridiculous', '터무니없는'),
 (4, 1, 2, 'mundane', '평범한, 일상적인', 'adj', 'e4_01_02', 'k4_01_02', 0, 'mandate', '명령');
INSERT INTO tbl_exam VALUES
 (4, 1, 1, 'She is |meticulous| about keeping records.', '그녀는 기록 관리에 |꼼꼼하다|.', 'x4_01_01'),
 (4, 1, 2, 'I spent the day on |mundane| tasks.', '나는 |평범한| 일들을 하며 하루를 보냈다.', 'x4_01_02');

-- Stage 4 / Chapter 2: 쇼핑·소비
INSERT INTO tbl_word VALUES
 (4, 2, 1, 'extravagant', '사치스러운', 'adj', 'e4_02_01', 'k4_02_01', 0, 'extrapolate', '추정하다'),
 (4, 2, 2, 'consignment', '위탁 판매', 'n', 'e4_02_02', 'k4_02_02', 0, 'confinement', '감금');
INSERT INTO tbl_exam VALUES
 (4, 2, 1, 'He has |extravagant| tastes in clothes.', '그는 옷에 대해 |사치스러운| 취향을 가지고 있다.', 'x4_02_01'),
 (4, 2, 2, 'The shop sells used clothes on |consignment|.', '그 가게는 중고 옷을 |위탁 판매|로 판다.', 'x4_02_02');

-- Stage 4 / Chapter 3: 여행·교통
INSERT INTO tbl_word VALUES
 (4, 3, 1, 'layover', '경유, 도중 하차', 'n', 'e4_03_01', 'k4_03_01', 0, 'makeover', '단장'),
 (4, 3, 2, 'excursion', '짧은 여행, 견학', 'n', 'e4_03_02', 'k4_03_02', 0, 'incursion', '급습');
INSERT INTO tbl_exam VALUES
 (4, 3, 1, 'We had a three-hour |layover| in Tokyo.', '우리는 도쿄에서 세 시간 동안 |경유|했다.', 'x4_03_01'),
 (4, 3, 2, 'The class went on an |excursion| to the museum.', '그 반은 박물관으로 |견학|을 갔다.', 'x4_03_02');

-- Stage 4 / Chapter 4: 건강·의료
INSERT INTO tbl_word VALUES
 (4, 4, 1, 'benign', '양성의, 온화한', 'adj', 'e4_04_01', 'k4_04_01', 0, 'benefit', '이익'),
 (4, 4, 2, 'epidemic', '유행병', 'n', 'e4_04_02', 'k4_04_02', 0, 'academic', '학업의');
INSERT INTO tbl_exam VALUES
 (4, 4, 1, 'Fortunately, the tumor was |benign|.', '다행히 그 종양은 |양성|이었다.', 'x4_04_01'),
 (4, 4, 2, 'The |epidemic| spread quickly across the region.', '그 |유행병|은 지역 전체에 빠르게 퍼졌다.', 'x4_04_02');

-- Stage 4 / Chapter 5: 직장·업무
INSERT INTO tbl_word VALUES
 (4, 5, 1, 'tenure', '재임 기간', 'n', 'e4_05_01', 'k4_05_01', 0, 'tenor', '테너'),
 (4, 5, 2, 'incentive', '장려책, 보상', 'n', 'e4_05_02', 'k4_05_02', 0, 'inventive', '창의적인');
INSERT INTO tbl_exam VALUES
 (4, 5, 1, 'During his |tenure|, sales doubled.', '그의 |재임 기간| 동안 매출이 두 배가 되었다.', 'x4_05_01'),
 (4, 5, 2, 'Bonuses are an |incentive| for hard work.', '상여금은 열심히 일하게 하는 |장려책|이다.', 'x4_05_02');

-- Stage 4 / Chapter 6: 교육·학문
INSERT INTO tbl_word VALUES
 (4, 6, 1, 'erudite', '학식 있는', 'adj', 'e4_06_01', 'k4_06_01', 0, 'erupt', '분출하다'),
 (4, 6, 2, 'syllabus', '강의 계획서', 'n', 'e4_06_02', 'k4_06_02', 0, 'syllable', '음절');
INSERT INTO tbl_exam VALUES
 (4, 6, 1, 'The professor is an |erudite| scholar.', '그 교수는 |학식 있는| 학자이다.', 'x4_06_01'),
 (4, 6, 2, 'Check the |syllabus| for the exam dates.', '시험 날짜는 |강의 계획서|에서 확인하세요.', 'x4_06_02');

-- Stage 4 / Chapter 7: 환경·자연
INSERT INTO tbl_word VALUES
 (4, 7, 1, 'contaminate', '오염시키다', 'v', 'e4_07_01', 'k4_07_01', 0, 'contemplate', '숙고하다'),
 (4, 7, 2, 'deplete', '고갈시키다', 'v', 'e4_07_02', 'k4_07_02', 0, 'delete', '삭제하다');
INSERT INTO tbl_exam VALUES
 (4, 7, 1, 'Chemicals |contaminated| the river.', '화학 물질이 강을 |오염시켰다|.', 'x4_07_01'),
 (4, 7, 2, 'Overfishing can |deplete| fish stocks.', '남획은 어류 자원을 |고갈시킬| 수 있다.', 'x4_07_02');

-- Stage 4 / Chapter 8: 과학·기술
INSERT INTO tbl_word VALUES
 (4, 8, 1, 'empirical', '경험적인', 'adj', 'e4_08_01', 'k4_08_01', 0, 'imperial', '제국의'),
 (4, 8, 2, 'calibrate', '눈금을 맞추다', 'v', 'e4_08_02', 'k4_08_02', 0, 'celebrate', '축하하다');
INSERT INTO tbl_exam VALUES
 (4, 8, 1, 'The theory lacks |empirical| evidence.', '그 이론은 |경험적| 증거가 부족하다.', 'x4_08_01'),
 (4, 8, 2, 'Technicians |calibrate| the scales every morning.', '기술자들은 매일 아침 저울의 |눈금을 맞춘다|.', 'x4_08_02');

-- Stage 4 / Chapter 9: 경제·금융
INSERT INTO tbl_word VALUES
 (4, 9, 1, 'liquidity', '유동성', 'n', 'e4_09_01', 'k4_09_01', 0, 'liquidation', '청산'),
 (4, 9, 2, 'collateral', '담보', 'n', 'e4_09_02', 'k4_09_02', 0, 'lateral', '옆의');
INSERT INTO tbl_exam VALUES
 (4, 9, 1, 'Banks need enough |liquidity| to pay depositors.', '은행은 예금자에게 지급할 충분한 |유동성|이 필요하다.', 'x4_09_01'),
 (4, 9, 2, 'He used his house as |collateral| for the loan.', '그는 대출 |담보|로 자기 집을 이용했다.', 'x4_09_02');

-- Stage 4 / Chapter 10: 문화·예술
INSERT INTO tbl_word VALUES
 (4, 10, 1, 'repertoire', '연주 목록, 레퍼토리', 'n', 'e4_10_01', 'k4_10_01', 0, 'repository', '저장소'),
 (4, 10, 2, 'aesthetic', '미적인', 'adj', 'e4_10_02', 'k4_10_02', 0, 'anesthetic', '마취제');
INSERT INTO tbl_exam VALUES
 (4, 10, 1, 'The orchestra added new pieces to its |repertoire|.', '그 오케스트라는 |연주 목록|에 새 작품들을 추가했다.', 'x4_10_01'),
 (4, 10, 2, 'The building has great |aesthetic| appeal.', '그 건물은 |미적| 매력이 뛰어나다.', 'x4_10_02');

-- Stage 4 / Chapter 11: 정치·법
INSERT INTO tbl_word VALUES
 (4, 11, 1, 'jurisdiction', '관할권', 'n', 'e4_11_01', 'k4_11_01', 0, 'jurisprudence', '법학'),
 (4, 11, 2, 'veto', '거부권을 행사하다', 'v', 'e4_11_02', 'k4_11_02', 0, 'vote', '투표하다');
INSERT INTO tbl_exam VALUES
 (4, 11, 1, 'The case is outside the |jurisdiction| of this court.', '그 사건은 이 법원의 |관할권| 밖에 있다.', 'x4_11_01'),
 (4, 11, 2, 'The president may |veto| the bill.', '대통령은 그 법안에 |거부권을 행사할| 수 있다.', 'x4_11_02');

-- Stage 4 / Chapter 12: 사회·미디어
INSERT INTO tbl_word VALUES
 (4, 12, 1, 'marginalize', '소외시키다', 'v', 'e4_12_01', 'k4_12_01', 0, 'maximize', '극대화하다'),
 (4, 12, 2, 'propaganda', '선전', 'n', 'e4_12_02', 'k4_12_02', 0, 'propagate', '전파하다');
INSERT INTO tbl_exam VALUES
 (4, 12, 1, 'The policy may |marginalize| poor families.', '그 정책은 가난한 가정을 |소외시킬| 수 있다.', 'x4_12_01'),
 (4, 12, 2, 'The radio station spread wartime |propaganda|.', '그 라디오 방송국은 전시 |선전|을 퍼뜨렸다.', 'x4_12_02');

-- Stage 5 / Chapter 1: 일상생활
INSERT INTO tbl_word VALUES
 (5, 1, 1, 'idiosyncrasy', '별난 점, 특이한 성격', 'n', 'e5_01_01', 'k5_01_01', 0, 'idiocy', '어리석음'),
 (5, 1, 2, 'nonchalant', '태연한', 'adj', 'e5_01_02', 'k5_01_02', 0, 'penchant', '애호');
INSERT INTO tbl_exam VALUES
 (5, 1, 1, 'Every family has its own |idiosyncrasies|.', '모든 가족은 그 나름의 |별난 점|이 있다.', 'x5_01_01'),
 (5, 1, 2, 'He remained |nonchalant| despite the bad news.', '그는 나쁜 소식에도 |태연했다|.', 'x5_01_02');

-- Stage 5 / Chapter 2: 쇼핑·소비
INSERT INTO tbl_word VALUES
 (5, 2, 1, 'haggle', '값을 깎다', 'v', 'e5_02_01', 'k5_02_01', 0, 'heckle', '야유하다'),
 (5, 2, 2, 'exorbitant', '터무니없이 비싼', 'adj', 'e5_02_02', 'k5_02_02', 0, 'exuberant', '활기 넘치는');
INSERT INTO tbl_exam VALUES
 (5, 2, 1, 'Tourists often |haggle| over prices at the market.', '관광객들은 시장에서 종종 |값을 깎는다|.', 'x5_02_01'),
 (5, 2, 2, 'The hotel charged an |exorbitant| fee for parking.', '그 호텔은 주차비로 |터무니없이 비싼| 요금을 받았다.', 'x5_02_02');

-- Stage 5 / Chapter 3: 여행·교통
INSERT INTO tbl_word VALUES
 (5, 3, 1, 'nomadic', '유목의, 방랑하는', 'adj', 'e5_03_01', 'k5_03_01', 0, 'sporadic', '산발적인'),
 (5, 3, 2, 'quarantine', '격리', 'n', 'e5_03_02', 'k5_03_02', 0, 'guarantee', '보증');
INSERT INTO tbl_exam VALUES
 (5, 3, 1, 'They lived a |nomadic| life in the desert.', '그들은 사막에서 |유목| 생활을 했다.', 'x5_03_01'),
 (5, 3, 2, 'Travelers were kept in |quarantine| for two weeks.', '여행객들은 2주 동안 |격리|되었다.', 'x5_03_02');

-- Stage 5 / Chapter 4: 건강·의료
INSERT INTO tbl_word VALUES
 (5, 4, 1, 'debilitate', '쇠약하게 하다', 'v', 'e5_04_01', 'k5_04_01', 0, 'rehabilitate', '재활시키다'),
 (5, 4, 2, 'palliative', '(통증을) 완화하는', 'adj', 'e5_04_02', 'k5_04_02', 0, 'palatable', '맛있는');
INSERT INTO tbl_exam VALUES
 (5, 4, 1, 'The illness |debilitated| him for months.', '그 병은 몇 달 동안 그를 |쇠약하게 했다|.', 'x5_04_01'),
 (5, 4, 2, 'The patient received |palliative| care.', '그 환자는 |완화| 치료를 받았다.', 'x5_04_02');

-- Stage 5 / Chapter 5: 직장·업무
INSERT INTO tbl_word VALUES
 (5, 5, 1, 'remuneration', '보수', 'n', 'e5_05_01', 'k5_05_01', 0, 'enumeration', '열거'),
 (5, 5, 2, 'redundancy', '정리 해고, 과잉', 'n', 'e5_05_02', 'k5_05_02', 0, 'abundance', '풍부');
INSERT INTO tbl_exam VALUES
 (5, 5, 1, 'The job offers generous |remuneration|.', '그 일자리는 넉넉한 |보수|를 제공한다.', 'x5_05_01'),
 (5, 5, 2, 'The factory announced two hundred |redundancies|.', '그 공장은 200명의 |정리 해고|를 발표했다.', 'x5_05_02');

-- Stage 5 / Chapter 6: 교육·학문
INSERT INTO tbl_word VALUES
 (5, 6, 1, 'didactic', '교훈적인', 'adj', 'e5_06_01', 'k5_06_01', 0, 'dialectic', '변증법'),
 (5, 6, 2, 'matriculate', '입학하다', 'v', 'e5_06_02', 'k5_06_02', 0, 'articulate', '명확히 표현하다');
INSERT INTO tbl_exam VALUES
 (5, 6, 1, 'The novel is rather |didactic| in tone.', '그 소설은 어조가 다소 |교훈적이다|.', 'x5_06_01'),
 (5, 6, 2, 'She |matriculated| at the university in 2020.', '그녀는 2020년에 그 대학에 |입학했다|.', 'x5_06_02');

-- Stage 5 / Chapter 7: 환경·자연
INSERT INTO tbl_word VALUES
 (5, 7, 1, 'desiccate', '건조시키다', 'v', 'e5_07_01', 'k5_07_01', 0, 'desecrate', '모독하다'),
 (5, 7, 2, 'ecosystem', '생태계', 'n', 'e5_07_02', 'k5_07_02', 0, 'economy', '경제');
INSERT INTO tbl_exam VALUES
 (5, 7, 1, 'The hot wind |desiccated| the fields.', '뜨거운 바람이 들판을 |바싹 말렸다|.', 'x5_07_01'),
 (5, 7, 2, 'Pollution damages the marine |ecosystem|.', '오염은 해양 |생태계|를 손상시킨다.', 'x5_07_02');

-- Stage 5 / Chapter 8: 과학·기술
INSERT INTO tbl_word VALUES
 (5, 8, 1, 'algorithm', '알고리즘', 'n', 'e5_08_01', 'k5_08_01', 0, 'logarithm', '로그'),
 (5, 8, 2, 'catalyst', '촉매', 'n', 'e5_08_02', 'k5_08_02', 0, 'analyst', '분석가');
INSERT INTO tbl_exam VALUES
 (5, 8, 1, 'The search engine uses a complex |algorithm|.', '그 검색 엔진은 복잡한 |알고리즘|을 사용한다.', 'x5_08_01'),
 (5, 8, 2, 'Heat acts as a |catalyst| for the reaction.', '열은 그 반응의 |촉매| 역할을 한다.', 'x5_08_02');

-- Stage 5 / Chapter 9: 경제·금융
INSERT INTO tbl_word VALUES
 (5, 9, 1, 'insolvent', '지급 불능의', 'adj', 'e5_09_01', 'k5_09_01', 0, 'insolent', '무례한'),
 (5, 9, 2, 'speculation', '투기', 'n', 'e5_09_02', 'k5_09_02', 0, 'spectacle', '구경거리');
INSERT INTO tbl_exam VALUES
 (5, 9, 1, 'The firm was declared |insolvent| last month.', '그 회사는 지난달 |지급 불능| 상태로 선언되었다.', 'x5_09_01'),
 (5, 9, 2, 'Land |speculation| drove up housing prices.', '토지 |투기|가 집값을 끌어올렸다.', 'x5_09_02');

-- Stage 5 / Chapter 10: 문화·예술
INSERT INTO tbl_word VALUES
 (5, 10, 1, 'virtuoso', '거장, 명연주자', 'n', 'e5_10_01', 'k5_10_01', 0, 'virtuous', '덕이 높은'),
 (5, 10, 2, 'pastiche', '모방 작품', 'n', 'e5_10_02', 'k5_10_02', 0, 'pistachio', '피스타치오');
INSERT INTO tbl_exam VALUES
 (5, 10, 1, 'The violin |virtuoso| played without sheet music.', '그 바이올린 |거장|은 악보 없이 연주했다.', 'x5_10_01'),
 (5, 10, 2, 'The film is a |pastiche| of old westerns.', '그 영화는 옛 서부 영화의 |모방 작품|이다.', 'x5_10_02');

-- Stage 5 / Chapter 11: 정치·법
INSERT INTO tbl_word VALUES
 (5, 11, 1, 'filibuster', '의사 진행 방해', 'n', 'e5_11_01', 'k5_11_01', 0, 'blockbuster', '대히트작'),
 (5, 11, 2, 'indictment', '기소', 'n', 'e5_11_02', 'k5_11_02', 0, 'indicator', '지표');
INSERT INTO tbl_exam VALUES
 (5, 11, 1, 'The senator led a long |filibuster|.', '그 상원 의원은 긴 |의사 진행 방해|를 주도했다.', 'x5_11_01'),
 (5, 11, 2, 'The grand jury issued an |indictment| against him.', '대배심은 그를 |기소|하기로 결정했다.', 'x5_11_02');

-- Stage 5 / Chapter 12: 사회·미디어
INSERT INTO tbl_word VALUES
 (5, 12, 1, 'gentrification', '고급 주택화', 'n', 'e5_12_01', 'k5_12_01', 0, 'gratification', '만족'),
 (5, 12, 2, 'ubiquitous', '어디에나 있는', 'adj', 'e5_12_02', 'k5_12_02', 0, 'iniquitous', '부당한');
INSERT INTO tbl_exam VALUES
 (5, 12, 1, 'Rapid |gentrification| forced many residents to move.', '급속한 |고급 주택화|로 많은 주민이 이사해야 했다.', 'x5_12_01'),
 (5, 12, 2, 'Smartphones have become |ubiquitous|.', '스마트폰은 |어디에나 있게| 되었다.', 'x5_12_02');

-- Wrong options of the four-choice tests (TestStudy2 shows the word, its similar word and two
-- rows of tbl_choice, queryChoice(stage, chapter, no, 2)). Two per word, taken from other words:
-- stage 1 (10 words a chapter): the next two words of the same chapter;
-- stages 2-5 (2 words a chapter): the two words of the next chapter of the same stage.
CREATE TABLE tbl_choice (stage INTEGER, chapter INTEGER, no INTEGER, choice_eng TEXT, choice_kor TEXT);
INSERT INTO tbl_choice (stage, chapter, no, choice_eng, choice_kor)
 SELECT a.stage, a.chapter, a.no, b.word_eng, b.word_kor FROM tbl_word a JOIN tbl_word b
  ON b.stage = a.stage AND b.chapter = a.chapter AND b.no IN (a.no % 10 + 1, (a.no + 1) % 10 + 1)
 WHERE a.stage = 1 ORDER BY a.stage, a.chapter, a.no, b.no;
INSERT INTO tbl_choice (stage, chapter, no, choice_eng, choice_kor)
 SELECT a.stage, a.chapter, a.no, b.word_eng, b.word_kor FROM tbl_word a JOIN tbl_word b
  ON b.stage = a.stage AND b.chapter = a.chapter % 12 + 1
 WHERE a.stage > 1 ORDER BY a.stage, a.chapter, a.no, b.no;

-- Licence codes (CrtNumberActivity compares the typed code with crt_number). Ships EMPTY.
CREATE TABLE tbl_crt (IDX INTEGER PRIMARY KEY, crt_number TEXT);

-- TEPS tips (TepsMethod2Activity: tab 1-4 = tactic; style 1-7 picks layout tactic_item1..7:
-- 1 heading, 2 body, 3 sub-heading, 4 point, 5 example, 6 key point, 7 closing note). Read in
-- insertion order.
CREATE TABLE tbl_tactic (tactic INTEGER, style INTEGER, text TEXT);
INSERT INTO tbl_tactic VALUES
 (1, 1, 'TEPS 어휘 영역은 어떻게 구성되나요?'),
 (1, 2, '어휘 영역은 대화와 문장 속 빈칸에 알맞은 단어를 고르는 문제로 이루어집니다.'),
 (1, 3, 'Part I 대화 완성'),
 (1, 4, '구어체 표현과 관용어가 자주 나옵니다. 대화의 흐름을 보고 빈칸에 들어갈 말을 고르세요.'),
 (1, 3, 'Part II 문장 완성'),
 (1, 4, '문어체 어휘와 함께 쓰이는 단어 짝(콜로케이션)을 묻습니다.'),
 (1, 5, '예) make a reservation (예약하다), meet a deadline (마감 기한을 지키다)'),
 (1, 6, '단어 뜻만 외우지 말고 함께 쓰이는 표현까지 익혀 두세요.'),
 (2, 1, '오래 기억에 남는 단어 암기법'),
 (2, 2, '한 번에 많이 외우기보다 짧게 자주 반복하는 것이 효과적입니다.'),
 (2, 3, '1. 소리 내어 따라 읽기'),
 (2, 4, '발음을 들으며 따라 읽으면 듣기와 어휘를 함께 익힐 수 있습니다.'),
 (2, 3, '2. 예문으로 익히기'),
 (2, 4, '단어가 실제로 쓰인 문장을 함께 보면 뜻과 쓰임이 오래 기억됩니다.'),
 (2, 3, '3. 헷갈리는 단어 구별하기'),
 (2, 5, '예) adapt (적응하다) / adopt (채택하다), affect (영향을 미치다) / effect (결과)'),
 (2, 7, '틀린 단어는 나만의 단어장에 담아 다시 학습하세요.'),
 (3, 1, '하루에 한 챕터씩 학습해 보세요'),
 (3, 2, '각 챕터는 단어 학습, 예문 학습, 테스트의 순서로 진행됩니다.'),
 (3, 3, '학습 스타일'),
 (3, 4, '설정에서 기본 학습 스타일을 고르거나 나만의 학습 순서를 직접 만들 수 있습니다.'),
 (3, 3, '파이널 테스트'),
 (3, 4, '한 스테이지의 12개 챕터를 모두 마치면 파이널 테스트가 열립니다.'),
 (3, 6, '듣기 학습으로 이동 중에도 단어를 반복해서 들을 수 있습니다.'),
 (4, 1, '시험장에서 시간을 아끼는 법'),
 (4, 2, '어휘 영역은 문항당 풀이 시간이 짧으므로 아는 문제는 빠르게 넘어가세요.'),
 (4, 3, '모르는 단어가 나왔을 때'),
 (4, 4, '접두사와 어근으로 뜻을 짐작해 보세요.'),
 (4, 5, '예) pre (미리) + view (보다) = preview (미리 보기)'),
 (4, 3, '오답 선택지 지우기'),
 (4, 4, '문맥에 어울리지 않는 단어, 품사가 맞지 않는 단어부터 지워 나가세요.'),
 (4, 7, '마지막 문제까지 집중력을 잃지 마세요!');

-- Reading book kinds (DatabaseManager.queryReadingBookKind).
CREATE TABLE tbl_readingbook (text TEXT);
INSERT INTO tbl_readingbook VALUES ('TEPS 독해 기본'), ('TEPS 독해 실전'), ('TEPS 청해 기본');

-- Media packs, one per stage, fetched by DownLoadManagerActivity into filesDir/VocaTepsI/<zfile>
-- and complete when the file is exactly zlength bytes. z_pk counts from 0 like the code's array
-- index (get_MediaGroup_Rebuild(i)). zdownload 0 = not yet, 1 = update, 2 = downloaded.
CREATE TABLE zmediafilegroup (z_pk INTEGER PRIMARY KEY, zfile TEXT, zlength INTEGER, zrebuild INTEGER, zdownload INTEGER);
INSERT INTO zmediafilegroup VALUES
 (0, 'VocaTepsI_1.dat', 6132, 0, 0),
 (1, 'VocaTepsI_2.dat', 6132, 0, 0),
 (2, 'VocaTepsI_3.dat', 6132, 0, 0),
 (3, 'VocaTepsI_4.dat', 6132, 0, 0),
 (4, 'VocaTepsI_5.dat', 6132, 0, 0);

-- Sound name -> byte range of a pack (util/AudioUtil plays zlength bytes from zstart). Columns in
-- the order DatabaseManager.setMediaFileInfo inserts them. Each pack holds three placeholder
-- tones, each a complete WAV file of 2044 bytes: [0, 2044) English words, [2044, 4088)
-- Korean meanings, [4088, 6132) example sentences; every sound of a stage names one of them.
CREATE TABLE zmediafileinfo (z_pk INTEGER PRIMARY KEY, zfile TEXT, zstart INTEGER, zlength INTEGER, zplayfile TEXT);
INSERT INTO zmediafileinfo (zfile, zstart, zlength, zplayfile)
 SELECT 'VocaTepsI_' || stage || '.dat', 0, 2044, sound_eng || '.mp3' FROM tbl_word ORDER BY stage, chapter, no;
INSERT INTO zmediafileinfo (zfile, zstart, zlength, zplayfile)
 SELECT 'VocaTepsI_' || stage || '.dat', 2044, 2044, sound_kor || '.mp3' FROM tbl_word ORDER BY stage, chapter, no;
INSERT INTO zmediafileinfo (zfile, zstart, zlength, zplayfile)
 SELECT 'VocaTepsI_' || stage || '.dat', 4088, 2044, sound || '.mp3' FROM tbl_exam ORDER BY stage, chapter, no;
CREATE UNIQUE INDEX idx_zplayfile ON zmediafileinfo (zplayfile);

-- Lessons (read only by the unused DatabaseManager.isFileAvailable). Empty.
CREATE TABLE zlesson (z_pk INTEGER PRIMARY KEY, zpart INTEGER, zsection INTEGER, zlesson INTEGER);

COMMIT;
